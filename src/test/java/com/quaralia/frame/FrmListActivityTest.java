/*
 * Exercises the paging list screen through a subclass that answers each request from 45 generated
 * rows, filtered by the keyword, using pages of pageSize taken from the base class. It checks that
 * scrolling to the end loads the next page until the last partial page removes the footer, and
 * that no further request follows. Pull-to-refresh must reload page one, and a search must restart
 * from page one with the trimmed keyword. A failed page must be requested again on the next scroll
 * rather than skipped.
 */
package com.quaralia.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaralia.frame.actys.common.FrmListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** FrmListActivity through a subclass, as the app's list screens use it. */
@RunWith(RobolectricTestRunner.class)
public class FrmListActivityTest {

    public static class Row {
        public String Title;

        /**
         * The adapter and the assertions both show a row through toString, which returns its
         * Title.
         */
        @Override
        public String toString() {
            return Title;
        }
    }

    /** Answers each page from 45 rows, filtered by the keyword, as the JSON API would. */
    public static class RowListActivity extends FrmListActivity {
        /**
         * Each request is logged as "page:keyword"; the expected "1:" entries show keyWord is
         * empty, not null, when no search is active.
         */
        List<String> requests = new ArrayList<>();
        boolean offline;

        @Override
        public void initAdapter() {
            setModel(Row.class);
            adapter = new ArrayAdapter<Row>(this, android.R.layout.simple_list_item_1, dataList);
        }

        @Override
        public void getData() {
            requests.add(currentPageIndex + ":" + keyWord);
            if (offline) {
                // A null reply makes the base class treat the page as failed.
                refresh(null);
                return;
            }
            JsonArray rows = new JsonArray();
            List<String> matches = new ArrayList<>();
            for (int i = 1; i <= 45; i++) {
                if (keyWord == null || ("row " + i).contains(keyWord)) {
                    matches.add("row " + i);
                }
            }
            // Page p covers match indices (p−1)·pageSize up to p·pageSize, cut at the match count.
            // With 45 rows and pages of 20, page 3 yields indices 40–44, five rows.
            for (int i = (currentPageIndex - 1) * pageSize; i < Math.min(matches.size(), currentPageIndex * pageSize); i++) {
                JsonObject row = new JsonObject();
                row.addProperty("Title", matches.get(i));
                rows.add(row);
            }
            // A success envelope with both codes "1", to which the page's rows are added as
            // UserArea.InfoList.
            JsonObject reply = new JsonParser().parse(
                    "{\"ReturnInfo\":{\"Code\":\"1\",\"Description\":\"\"},\"BusinessInfo\":{\"Code\":\"1\",\"Description\":\"\"},\"UserArea\":{}}")
                    .getAsJsonObject();
            reply.getAsJsonObject("UserArea").add("InfoList", rows);
            refresh(reply);
        }
    }

    private static void scrollToEnd(RowListActivity activity) {
        // Selects the last row, then lays the list out tall enough that it is really visible
        // before the idle scroll event triggers a load.
        activity.listView.setSelection(activity.listView.getCount() - 1);
        activity.listView.measure(0, 0);
        activity.listView.layout(0, 0, 480, 100000);
        activity.onScrollStateChanged(activity.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void loadsPagesRefreshesAndSearches() throws Exception {
        RowListActivity activity = Robolectric.buildActivity(RowListActivity.class).setup().get();
        // Setup loads page 1 alone, with the footer showing there is more.
        assertEquals(20, activity.dataList.size());
        assertEquals(1, activity.listView.getFooterViewsCount());

        scrollToEnd(activity);
        assertEquals(40, activity.dataList.size());
        scrollToEnd(activity);
        assertEquals(45, activity.dataList.size());
        // The short third page (5 rows) ends paging, so the footer is removed.
        assertEquals(0, activity.listView.getFooterViewsCount());
        scrollToEnd(activity);
        // A scroll after the last page sends no fourth request.
        assertEquals("[1:, 2:, 3:]", activity.requests.toString());

        // Reaches the layout's private refresh listener by reflection to simulate a
        // pull-to-refresh.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.mSwipeLayout)).onRefresh();
        // Refresh replaces the 45 rows with page 1 again, as a new request for page 1.
        assertEquals(20, activity.dataList.size());
        assertEquals("1:", activity.requests.get(3));

        ((EditText) activity.findViewById(R.id.etSearch)).setText(" row 4 ");
        activity.findViewById(R.id.btSearchBar).performClick();
        // The keyword is trimmed from " row 4 " to "row 4". That matches row 4 and rows 40–45,
        // which gives the 7 rows checked below.
        assertEquals("1:row 4", activity.requests.get(4));
        assertEquals(7, activity.dataList.size());
        assertTrue(activity.dataList.get(0).toString().equals("row 4"));
    }

    @Test
    public void aPageThatFailedLoadsOnTheNextScroll() {
        RowListActivity activity = Robolectric.buildActivity(RowListActivity.class).setup().get();
        activity.offline = true;
        scrollToEnd(activity);
        assertEquals(20, activity.dataList.size());
        activity.offline = false;
        scrollToEnd(activity);
        // The failed page 2 is requested again, not skipped to page 3.
        assertEquals("[1:, 2:, 2:]", activity.requests.toString());
        assertEquals(40, activity.dataList.size());
    }
}
