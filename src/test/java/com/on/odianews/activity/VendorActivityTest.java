/*
 * Robolectric tests that walk from the main sports list to one vendor's paged news, then to its
 * categories and a category's news, checking the intents passed between VendorActivity, VendorMore
 * and VenderMoreCatagory along the way. Network state is swapped through the shadowed
 * ConnectivityManager, and failures are forced with stop(). Started activities are only captured
 * by the shadows, so each test builds the next screen itself from the captured intent. Row and
 * paging checks reuse helpers from MainActivityTest.
 */
package com.on.odianews.activity;

import static com.on.odianews.StandIn.asked;
import static com.on.odianews.StandIn.serve;
import static com.on.odianews.StandIn.stop;
import static com.on.odianews.StandIn.waitFor;
import static com.on.odianews.activity.MainActivityTest.assertPagedNews;
import static com.on.odianews.activity.MainActivityTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.on.odianews.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import stubs.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class VendorActivityTest {

    /** Sets the active network: none for offline, or the one given back. */
    static NetworkInfo setNetwork(NetworkInfo network) {
        // Passing null makes getActiveNetworkInfo report no network, which the screens treat as
        // offline.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The previous network is handed back so that a test can go offline and later restore the
        // same connection, as offlineShowsNoInternetUntilConnected does.
        NetworkInfo before = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        return before;
    }

    /** The intent that a tap on the first sports row's vendor name starts. */
    static Intent tapVendorName() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // Rows exist only after the adapter has its data, so the click waits until the first
        // holder is bound.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The click goes to the vendor_name child view rather than the whole row, since that view
        // is the one that opens the vendor.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vendor_name).performClick();
        // The shadow records the intent without launching anything, so callers build the target
        // activity from it themselves.
        return shadowOf(main).getNextStartedActivity();
    }

    // A vendor's name opens that vendor's news, page by page.
    @Test
    public void vendorNameOpensTheVendorsNews() throws Exception {
        serve();
        Intent intent = tapVendorName();
        assertEquals(VendorActivity.class.getName(), intent.getComponent().getClassName());
        // VendorActivity reads the vendor name under the key "text" and the id as a String, not an
        // int.
        assertEquals("Sambad", intent.getStringExtra("text"));
        assertEquals("1", intent.getStringExtra("vendor_id"));

        VendorActivity activity = Robolectric.buildActivity(VendorActivity.class, intent).setup().get();
        assertEquals("Sambad", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        RecyclerView list = activity.findViewById(R.id.recycler);
        // The text part of "title#image" keeps its quotes here.
        assertPagedNews(list, "\"Cricket\" win", 12);
        // Parameters are joined with "&&", and this exact URI is what the app sends for the second
        // page.
        assertTrue(asked("vendor_latest?vendor_id=1&&page_no=2"));
    }

    @Test
    public void offlineShowsNoInternetUntilConnected() throws Exception {
        serve();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VendorActivity.class)
                .putExtra("text", "Sambad").putExtra("vendor_id", "1");
        // The network goes away before setup so that onCreate already sees no connection. The
        // saved value is restored further down.
        NetworkInfo online = setNetwork(null);
        VendorActivity activity = Robolectric.buildActivity(VendorActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_no_internet).getVisibility());

        activity.findViewById(R.id.try_again).performClick();
        assertEquals("connect internet", ShadowToast.getTextOfLatestToast());
        // While offline, Try again only shows a toast and keeps the activity open.
        assertFalse(activity.isFinishing());

        setNetwork(online);
        activity.findViewById(R.id.try_again).performClick();
        // Once online, Try again finishes this instance and starts a fresh VendorActivity carrying
        // the same vendor_id.
        assertTrue(activity.isFinishing());
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals(VendorActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("1", again.getStringExtra("vendor_id"));
        // The restart is only captured and never run, and the offline start made no call, so no
        // request reaches the server.
        assertTrue(NewsServer.requests.isEmpty());
    }

    // The menu opens the vendor's categories, and a category opens its news.
    @Test
    public void menuOpensTheVendorsCategories() throws Exception {
        serve();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VendorActivity.class)
                .putExtra("text", "Dharitri").putExtra("vendor_id", "2");
        VendorActivity activity = Robolectric.buildActivity(VendorActivity.class, intent).setup().get();
        // The handler is called directly with a RoboMenuItem, without inflating any menu; true
        // means the pluss item was handled.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.pluss)));
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(VendorMore.class.getName(), more.getComponent().getClassName());
        assertEquals("2", more.getStringExtra("vendor_id"));
        assertEquals("Dharitri", more.getStringExtra("vendor_name"));

        VendorMore categories = Robolectric.buildActivity(VendorMore.class, more).setup().get();
        assertEquals("Dharitri", ((Toolbar) categories.findViewById(R.id.toolbar1)).getTitle());
        RecyclerView list = categories.findViewById(R.id.recycler);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        // Vendor 2 has exactly two categories in the test data, and Culture is the second row.
        assertEquals(2, list.getAdapter().getItemCount());
        View culture = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Culture", rowText(list, 1, R.id.category_name));
        // Unlike the vendor name in the main list, the whole category row is the click target.
        culture.performClick();
        Intent news = shadowOf(categories).getNextStartedActivity();
        assertEquals(VenderMoreCatagory.class.getName(), news.getComponent().getClassName());
        assertEquals("2", news.getStringExtra("vendor_id"));
        // Culture's category id in the test data is 3.
        assertEquals("3", news.getStringExtra("category_id"));
        assertEquals("Dharitri", news.getStringExtra("vendor_name"));
    }

    @Test
    public void categoriesOfflineShowNoInternet() throws Exception {
        serve();
        setNetwork(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VendorMore.class).putExtra("vendor_id", "2");
        VendorMore activity = Robolectric.buildActivity(VendorMore.class, intent).setup().get();
        // When offline, the content container is hidden and the no-internet view is shown in its
        // place.
        assertEquals(View.GONE, activity.findViewById(R.id.linear).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_no_internet).getVisibility());
    }

    @Test
    public void failedRequestsEndTheShimmerWithAMessage() throws Exception {
        serve();
        // After stop(), every request made by the three screens fails.
        stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VendorActivity.class)
                .putExtra("text", "Sambad").putExtra("vendor_id", "1").putExtra("category_id", "2");
        Activity[] screens = {
                Robolectric.buildActivity(VendorActivity.class, intent).setup().get(),
                Robolectric.buildActivity(VendorMore.class, intent).setup().get(),
                Robolectric.buildActivity(VenderMoreCatagory.class, intent).setup().get()};
        // Failures come back asynchronously, one toast per screen, so the test waits for all three
        // before it checks anything.
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        // Only the latest toast can be read back, so the message is checked once for all three
        // screens.
        assertEquals(screens[0].getString(R.string.load_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screens[0].findViewById(R.id.shimmer_view_container).getVisibility());
        // VendorMore and VenderMoreCatagory name their shimmer container shimmer_view_container1,
        // while VendorActivity uses shimmer_view_container.
        assertEquals(View.GONE, screens[1].findViewById(R.id.shimmer_view_container1).getVisibility());
        assertEquals(View.GONE, screens[2].findViewById(R.id.shimmer_view_container1).getVisibility());
    }
}
