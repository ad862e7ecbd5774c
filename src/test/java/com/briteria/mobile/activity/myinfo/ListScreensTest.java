/*
 * Exercises the two paged lists behind the Me tab, followed shops and the notice centre, against
 * the harness server. Tests edit the server's live JSON state while holding the server's monitor.
 * They then drive the screens by scrolling, pull-to-refresh, taps and long-press menus, and read
 * the results back from both the adapters and the server state. Loading is asynchronous, so every
 * check on freshly loaded rows goes through await.
 */
package com.briteria.mobile.activity.myinfo;

import static com.briteria.mobile.AppHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briteria.mobile.AppHarness;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.WebViewActivity;
import com.briteria.mobile.pojo.Notice;
import com.briteria.mobile.activity.shop.SupplierInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

/** The paged lists of the Me tab: followed shops and notices. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    @Rule public AppHarness app = new AppHarness();

    /**
     * Returns the live object rather than a copy made here, so a put on it changes what the server
     * answers next.
     */
    private JSONObject user() {
        return app.server.state().getJSONArray("users").getJSONObject(0);
    }

    /**
     * A pull that ends past the threshold: SwipeRefreshLayout shows its spinner and calls its
     * listener when the spinner's animation ends, which Robolectric does not draw.
     */
    private static void pullToRefresh(SwipeRefreshLayout layout) {
        try {
            // Reads the private listener by reflection. If the field is renamed, the lookup throws
            // and the test fails with an AssertionError instead of silently never refreshing.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // The spinner is switched on before the listener runs, so the screen handles the
            // refresh while the layout already reports refreshing, as it would after a real pull.
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void watchlistPagesFollowedShopsRefreshesAndOpensOne() {
        app.login("13800138000");
        synchronized (app.server) {
            // Four followed shops but only three on the first page, so the fourth needs a second
            // page load.
            user().put("favorites", new JSONArray(Arrays.<Object>asList(4, 2, 1, 3)));
        }
        MyWatchlistActivity activity = Robolectric.buildActivity(MyWatchlistActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_watch_list);
        // A ListView with footers wraps its adapter, and the wrapper's count includes the footer
        // views. Subtracting them leaves the number of shop rows.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 3);
        // Rows are tall: the fourth shop comes when the list is scrolled to its end.
        list.setSelection(2);
        await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 4);
        assertEquals(View.GONE, activity.findViewById(R.id.empty_text).getVisibility());

        synchronized (app.server) {
            user().put("favorites", new JSONArray(Arrays.<Object>asList(3)));
        }
        // The refresh has to start again from the first page and drop old rows: with one favourite
        // left, the count falls to exactly 1.
        pullToRefresh((SwipeRefreshLayout) activity.findViewById(R.id.refreshLayout));
        await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1);

        // The only remaining row is shop 3, so the started screen gets supplier_id 3.
        shadowOf(list).performItemClick(0);
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(SupplierInfoActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(3, shop.getIntExtra("supplier_id", 0));
        synchronized (app.server) {
            user().put("favorites", new JSONArray());
        }
        // Resuming reloads the list, and with no favourites left the empty text becomes visible.
        AppHarness.resume(activity);
        await(() -> activity.findViewById(R.id.empty_text).getVisibility() == View.VISIBLE);
    }

    @Test
    public void noticesPageOpenMarkReadAndDelete() {
        app.login("13800138000");
        NoticeCenterActivity activity = Robolectric.buildActivity(NoticeCenterActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_notice);
        // The five notices arrive newest first, with id 5 at the top and shown as new.
        await(() -> activity.noticeAdapter.getCount() == 5);
        assertEquals(5, activity.noticeAdapter.getItem(0).getId());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_new).getVisibility());

        // A tap on a notice with a page marks it read and opens the page; one without does nothing.
        shadowOf(list).performItemClick(0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.example/notice/5", page.getStringExtra("extras_url"));
        // The read mark appears only after the server call returns, hence the await before
        // checking the server's readNotices.
        await(() -> list.getChildAt(0).findViewById(R.id.tv_new).getVisibility() == View.INVISIBLE);
        assertTrue(user().getJSONArray("readNotices").contains(5));
        // Notice 4 has no page, so tapping it starts nothing and does not mark it read.
        shadowOf(list).performItemClick(1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(user().getJSONArray("readNotices").contains(4));

        // Menu item 0 of the long-press dialog marks row 1 (notice 4) as read.
        longPress(list, 1, 0);
        await(() -> activity.noticeAdapter.getItem(1).getRead() == 1);
        assertTrue(user().getJSONArray("readNotices").contains(4));
        // Keeps the first row's object so the await below can tell a reloaded list from the old
        // one with one row removed.
        Notice first = activity.noticeAdapter.getItem(0);
        // Menu item 1 deletes row 2, notice 3. That leaves 5, 4, 2, 1, so row 2 then holds notice
        // 2.
        longPress(list, 2, 1);
        // The list loads again after the delete.
        await(() -> activity.noticeAdapter.getCount() == 4 && activity.noticeAdapter.getItem(0) != first);
        assertTrue(user().getJSONArray("deletedNotices").contains(3));
        assertEquals(2, activity.noticeAdapter.getItem(2).getId());
    }

    @Test
    public void noticeDeletedWithPagesStillToLoadKeepsTheListInItsOrder() {
        app.login("13800138000");
        synchronized (app.server) {
            // Adding ids 6 to 40 at the front gives 40 notices, newest first. With a page size of
            // 20, the first page shows 40 down to 21.
            app.server.state().put("pageSize", 20);
            JSONArray notices = app.server.state().getJSONArray("notices");
            for (int id = 6; id <= 40; id++) {
                notices.add(0, new JSONObject().fluentPut("id", id).fluentPut("title", "通知" + id).fluentPut("url", ""));
            }
        }
        NoticeCenterActivity activity = Robolectric.buildActivity(NoticeCenterActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_notice);
        await(() -> activity.noticeAdapter.getCount() == 20);

        // The first page again, from the notice after the deleted one; its end asks for the rest.
        longPress(list, 0, 1);
        // Deleting row 0 (notice 40) reloads the first page, which now runs from 39 down to 20.
        await(() -> activity.noticeAdapter.getCount() == 20 && activity.noticeAdapter.getItem(0).getId() == 39);
        // Scrolling to the last row asks for the next page. Exactly 39 rows, numbered 39 down to
        // 1, shows nothing was repeated or skipped where the pages meet.
        list.setSelection(19);
        await(() -> activity.noticeAdapter.getCount() > 20);
        assertEquals(39, activity.noticeAdapter.getCount());
        for (int i = 0; i < 39; i++) {
            assertEquals(39 - i, activity.noticeAdapter.getItem(i).getId());
        }
    }

    /**
     * Calls the long-click listener directly with the row's view, passing the position as the id
     * too. It then picks the dialog item and idles the main looper so work posted by the choice
     * runs before returning.
     */
    private static void longPress(ListView list, int position, int menuItem) {
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(menuItem);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
