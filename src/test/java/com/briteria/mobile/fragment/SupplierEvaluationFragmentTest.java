/*
 * Robolectric tests of the shop evaluations page: a lazy first load with a score header, paging
 * and pull-to-refresh, expanding an evaluation's goods list, and retrying after a failed request.
 * The page is shown by moving the pager to index 1 and waiting for its loading view to disappear.
 * A further 50 ms idle then lets the list lay out its rows. Some tests change the harness server's
 * JSON state while holding its lock before the request is made, either adding an evaluation or
 * removing a shop to force a failure.
 */
package com.briteria.mobile.fragment;

import static com.briteria.mobile.activity.shop.SupplierInfoActivityTest.fragment;
import static com.briteria.mobile.activity.shop.SupplierInfoActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briteria.mobile.AppHarness;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.shop.SupplierInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SupplierEvaluationFragmentTest {
    @Rule public AppHarness app = new AppHarness();

    /** The shop's evaluation tab, shown and loaded. */
    private static SupplierEvaluationFragment showTab(SupplierInfoActivity shop) {
        SupplierEvaluationFragment tab = fragment(shop, SupplierEvaluationFragment.class);
        ((ViewPager) shop.findViewById(R.id.pager)).setCurrentItem(1);
        // The loading view goes away on failure as well as success, so this wait also ends in the
        // retry test.
        AppHarness.await(() -> tab.viewLoading.getVisibility() == View.GONE);
        // The extra 50 ms lets the list create child views, which getChildAt reads below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return tab;
    }

    private static String text(SupplierEvaluationFragment tab, int id) {
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void evaluationsLoadOnFirstViewWithScoreThenPageAndRefresh() throws Exception {
        SupplierInfoActivity shop = open(1);
        // Before the tab is shown, its adapter is still null, so nothing has loaded yet.
        assertNull(fragment(shop, SupplierEvaluationFragment.class).evaluationAdapter);
        SupplierEvaluationFragment tab = showTab(shop);
        assertEquals("4.3", text(tab, R.id.tv_score_value));
        // The header counts four evaluations, while the first page holds only three.
        assertEquals("（4）", text(tab, R.id.tv_score_count));
        assertEquals(3, tab.evaluationAdapter.getCount());
        assertEquals("139****1234", ((TextView) tab.mLstv.getChildAt(1).findViewById(R.id.tv_phone)).getText().toString());

        // Selecting position 3 scrolls past the three loaded rows and requests the next page. That
        // brings the total to four and leaves nothing more to load.
        tab.mLstv.setSelection(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        AppHarness.await(() -> tab.evaluationAdapter.getCount() == 4);
        assertFalse(tab.refreshLayout.getEnableLoadMore());

        // What the spinner calls when a pull ends.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is private, so it is read by reflection. Setting refreshing to true first
        // means the awaited return to false shows that the refresh has finished.
        listener.setAccessible(true);
        tab.refreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(tab.refreshLayout)).onRefresh();
        AppHarness.await(() -> !tab.refreshLayout.isRefreshing());
        // A refresh reloads from the first page, dropping back to three rows and turning load-more
        // back on.
        assertEquals(3, tab.evaluationAdapter.getCount());
        assertTrue(tab.refreshLayout.getEnableLoadMore());
    }

    @Test
    public void showMoreAddsTheReviewsOtherGoodsAndAGoodsRowOpensItsDetail() {
        // Edits to the server state hold its monitor, the same lock taken around every change in
        // these tests.
        synchronized (app.server) {
            JSONArray appraisals = new JSONArray();
            for (int goodsId : new int[] {101, 102, 103, 104}) {
                appraisals.add(new JSONObject().fluentPut("goodsId", goodsId).fluentPut("score", 5));
            }
            // The new evaluation is inserted at index 0 of shop 1's list with four rated goods, so
            // it is the evaluation at row child 1 below.
            app.server.state().getJSONArray("shops").getJSONObject(0).getJSONArray("evaluations").add(0, new JSONObject()
                    .fluentPut("score", 5).fluentPut("phone", "133****0000").fluentPut("date", "2024-06-03")
                    .fluentPut("goodsAppraisal", appraisals));
        }
        SupplierInfoActivity shop = open(1);
        SupplierEvaluationFragment tab = showTab(shop);
        ViewGroup goods = (ViewGroup) tab.mLstv.getChildAt(1).findViewById(R.id.llayout_can_delete);
        // Three goods, each under a divider, then "show more".
        assertEquals(7, goods.getChildCount());
        // Child 6 is the show-more control. After the tap the container holds 8 children, with the
        // fourth goods at index 7.
        goods.getChildAt(6).performClick();
        assertEquals(8, goods.getChildCount());
        assertEquals("酸辣汤", ((TextView) goods.getChildAt(7).findViewById(R.id.tv_goods_name)).getText().toString());

        // Index 3 is the second goods (a divider at 2, goods at 3), id 102, and it opens the goods
        // detail for a result.
        goods.getChildAt(3).performClick();
        assertEquals(102, shadowOf(shop).getNextStartedActivityForResult().intent.getIntExtra("goods_id", 0));
    }

    @Test
    public void aFailedLoadOffersRetry() {
        SupplierInfoActivity shop = open(1);
        // The shop is opened first, then its data is taken out so that the evaluations request
        // made when the tab is shown fails.
        JSONArray shops = app.server.state().getJSONArray("shops");
        Object shopData;
        synchronized (app.server) {
            shopData = shops.remove(0);
        }
        SupplierEvaluationFragment tab = showTab(shop);
        assertEquals(View.VISIBLE, tab.viewReload.getVisibility());
        assertEquals("据说请求数据不正确", tab.failed1TV.getText().toString());

        synchronized (app.server) {
            // Putting the shop back at the same index before tapping reload lets the retry succeed
            // with three rows.
            shops.add(0, shopData);
        }
        tab.getView().findViewById(R.id.btn_reload).performClick();
        AppHarness.await(() -> tab.evaluationAdapter.getCount() == 3);
        assertEquals(View.GONE, tab.viewReload.getVisibility());
        assertEquals(View.VISIBLE, tab.refreshLayout.getVisibility());
    }
}
