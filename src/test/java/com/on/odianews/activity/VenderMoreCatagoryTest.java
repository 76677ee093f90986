/*
 * Opens VenderMoreCatagory with the vendor_id, category_id and vendor_name extras that
 * VendorMoreAdapter sends, and checks its paged list with the same helpers as MainActivityTest.
 */
package com.on.odianews.activity;

import static com.on.odianews.StandIn.serve;
import static com.on.odianews.StandIn.waitFor;
import static com.on.odianews.activity.MainActivityTest.assertListEndsAfterLastPage;
import static com.on.odianews.activity.MainActivityTest.assertPagedNews;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.on.odianews.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VenderMoreCatagoryTest {

    static VenderMoreCatagory open(String vendorId, String categoryId) {
        // vendor_name is what the screen shows as its toolbar title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VenderMoreCatagory.class)
                .putExtra("vendor_id", vendorId).putExtra("category_id", categoryId).putExtra("vendor_name", "Sambad");
        return Robolectric.buildActivity(VenderMoreCatagory.class, intent).setup().get();
    }

    // One vendor's news in one category, page by page.
    @Test
    public void listsTheCategorysNewsPageByPage() throws Exception {
        serve();
        // Vendor 1, category 2 has eleven items: the first page's ten and one more after
        // scrolling.
        VenderMoreCatagory activity = open("1", "2");
        assertEquals("Sambad", ((Toolbar) activity.findViewById(R.id.activity_vendor_catagory)).getTitle());
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The text part of "title#image" keeps its quotes here.
        assertPagedNews(list, "\"Cricket\" win", 11);
        // The spinner is hidden again once the second page has loaded.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        assertListEndsAfterLastPage(activity, list);
    }

    @Test
    public void categoryWithNoNewsShowsTheEmptyState() throws Exception {
        serve();
        // Vendor 2, category 1 has no news in the served data.
        VenderMoreCatagory activity = open("2", "1");
        waitFor(() -> activity.findViewById(R.id.linearr).getVisibility() == View.VISIBLE);
        // With nothing to show, the screen never sets an adapter, so getAdapter() stays null.
        assertNull(((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter());
    }
}
