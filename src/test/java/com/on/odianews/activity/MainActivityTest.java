/*
 * Runs MainActivity against the data StandIn serves and checks the sports list. It covers the
 * first page's contents, paging on scroll, the end of the data, a failed page, an empty first page
 * and the live TV menu. assertPagedNews and assertListEndsAfterLastPage are static so
 * VenderMoreCatagoryTest reuses them on its own list.
 */
package com.on.odianews.activity;

import static com.on.odianews.StandIn.asked;
import static com.on.odianews.StandIn.serve;
import static com.on.odianews.StandIn.stop;
import static com.on.odianews.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.on.odianews.R;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static String rowText(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // wait for the row before reading it.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Checks a news list's first page of ten rows and its "title#image" rule, then scrolls to its end
     * until it holds all the items.
     */
    static void assertPagedNews(RecyclerView list, String splitTitle, int total) throws Exception {
        // Waiting for row 1, not just row 0, ensures both rows checked below are bound.
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(10, list.getAdapter().getItemCount());
        // "title#image" shows the text part with the image part as given; a title ending in "#"
        // stays whole, with the item's own image.
        assertEquals(splitTitle, rowText(list, 0, R.id.news_title));
        assertEquals("Goal#", rowText(list, 1, R.id.news_title));
        // Both image requests must appear: row 0's comes from the image part of its title, row 1's
        // from the item's own image.
        waitFor(() -> asked("odianews.example/images/title.png") && asked("odianews.example/images/goal.png"));
        // Page 2 must wait for a scroll; the first page alone never triggers it.
        assertFalse(asked("page_no=2"));

        // Scrolling to the last row of page 1 fires the paging listener, which asks for page 2.
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == total);
    }

    /** Scrolls past the last page: the list stays, with neither the spinner nor the empty state. */
    static void assertListEndsAfterLastPage(Activity activity, RecyclerView list) throws Exception {
        // Scrolling to the last loaded row asks for page 3, and the spinner returns to INVISIBLE
        // once that request is done.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> asked("page_no=3") && activity.findViewById(R.id.progressBar).getVisibility() == View.INVISIBLE);
        // The empty state belongs to an empty first page; an empty later page leaves the rows in
        // place.
        assertEquals(View.GONE, activity.findViewById(R.id.linearr).getVisibility());
    }

    // The launcher shows the sports news, page by page.
    @Test
    public void showsSportsNewsPageByPage() throws Exception {
        serve();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Quotes are dropped from the text part of "title#image" here.
        assertPagedNews(list, "Cricket win", 12);
        // The shimmer placeholder is gone once the first page is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.shimmer_view_container1).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        assertListEndsAfterLastPage(activity, list);
    }

    @Test
    public void failedPageHidesTheSpinnerWithAMessage() throws Exception {
        serve();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Stopped only after page 1 is on screen, so it is page 2's request that fails.
        stop();
        list.scrollToPosition(9);
        waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.load_failed)));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void pageWithNoItemsShowsTheEmptyState() throws Exception {
        // An empty served folder gives a first page with no items.
        serve(Files.createTempDirectory("empty"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.linearr).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.shimmer_view_container1).getVisibility());
    }

    @Test
    public void menuOpensLiveTv() throws Exception {
        serve();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // The toolbar menu is filled after the looper runs, so its item count is waited for.
        waitFor(() -> menu.size() == 1);
        assertEquals("Live TV", menu.getItem(0).getTitle());
        // Triggers the item as a tap would; the intent it starts is then read from the activity's
        // shadow.
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveTvActivity.class.getName(), started.getComponent().getClassName());
    }
}
