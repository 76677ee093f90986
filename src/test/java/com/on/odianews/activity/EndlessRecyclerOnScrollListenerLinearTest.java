/*
 * Drives the paging listener without a real list. A LinearLayoutManager subclass reports the items
 * and lastVisible fields, and onLoadMore records each page number it receives.
 */
package com.on.odianews.activity;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EndlessRecyclerOnScrollListenerLinearTest {
    int items, lastVisible;
    final List<Integer> pages = new ArrayList<>();

    final EndlessRecyclerOnScrollListenerLinear listener = new EndlessRecyclerOnScrollListenerLinear(
            new LinearLayoutManager(RuntimeEnvironment.getApplication()) {
                @Override
                public int getItemCount() {
                    return items;
                }

                @Override
                public int findLastVisibleItemPosition() {
                    return lastVisible;
                }
            }) {
        @Override
        public void onLoadMore(int current_page) {
            pages.add(current_page);
        }
    };

    void scrollTo(int itemCount, int lastVisiblePosition) {
        items = itemCount;
        lastVisible = lastVisiblePosition;
        // The listener reads only its layout manager, so a null RecyclerView is enough.
        listener.onScrolled(null, 0, 10);
    }

    @Test
    public void asksForEachNextPageOnceTheListHasGrown() {
        scrollTo(0, -1);        // before page 1 arrives
        scrollTo(10, 3);        // page 1, far from its end
        assertEquals(List.of(), pages);
        scrollTo(10, 9);        // near the end
        // The count is still 10, so the listener is still waiting and asks for nothing.
        scrollTo(10, 9);        // again, before page 2 has come
        assertEquals(List.of(2), pages);
        // 20 > 10 ends the wait; 12 + 3 = 15 is below 19, so there is no request yet.
        scrollTo(20, 12);       // page 2 arrived, not yet near its end
        // 17 + 3 = 20 reaches 19 and asks for page 3; the scroll to 19 then finds it waiting
        // again.
        scrollTo(20, 17);
        scrollTo(20, 19);
        assertEquals(List.of(2, 3), pages);
    }
}
