/*
 * Tests the original HomeFragment that a plain start shows: locating, the first load, load
 * failures, paging, sort and filters, header clicks, banner broadcasts, the signed-in start, and
 * the logs posted to the fake server. Each test launches through AppHarness, waits until the
 * loading view is GONE, then reads the fragment's fields and checks started intents through
 * Robolectric shadows. Failures and empty banner lists come from editing the server state under
 * the server's lock, and logs() shows which action ids the app posted.
 */
package com.briteria.mobile.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briteria.mobile.AppHarness;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.LocateAddressActivity;
import com.briteria.mobile.activity.MainActivity;
import com.briteria.mobile.activity.ShopCategoryFilterActivity;
import com.briteria.mobile.activity.WebViewActivity;
import com.briteria.mobile.activity.myinfo.CouponActivity;
import com.briteria.mobile.activity.shop.SupplierInfoActivity;
import com.briteria.mobile.entity.LogObject;
import com.briteria.mobile.pojo.Navigation;
import com.briteria.mobile.pojo.Supplier;
import com.briteria.mobile.view.CategoryView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Rule public AppHarness app = new AppHarness();

    /**
     * Throws NoSuchElementException through get() if the activity holds no HomeFragment.
     */
    static HomeFragment home(MainActivity activity) {
        return (HomeFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get();
    }

    /** The home tab after the start, its first page of shops shown. */
    static HomeFragment loadedHome() {
        HomeFragment home = home(AppHarness.launch());
        AppHarness.await(() -> home.viewLoading.getVisibility() == View.GONE);
        return home;
    }

    /**
     * Shop names in adapter order, so equality checks cover ordering as well.
     */
    static List<String> shopNames(HomeFragment home) {
        List<String> names = new ArrayList<>();
        for (Supplier supplier : home.supplierAdapter.getItems()) {
            names.add(supplier.getName());
        }
        return names;
    }

    /**
     * True once any log posted to the server has this actionId; tests use it as an await condition
     * rather than asserting it once.
     */
    static boolean logged(AppHarness app, String actionId) {
        return app.server.logs().stream().anyMatch(log -> actionId.equals(log.getString("actionId")));
    }

    @Test
    public void startLocatesAndShowsBannersNavigationDiscoveryAndShopsAndSendsLogs() {
        HomeFragment home = loadedHome();
        assertEquals(View.VISIBLE, home.refreshLayout.getVisibility());
        assertEquals("上海市", home.titleTV.getText().toString());
        assertEquals(2, home.bannerPager.getAdapter().getCount());
        GridView grid = (GridView) home.headerView.findViewById(R.id.grid_view);
        assertEquals(4, grid.getAdapter().getCount());
        // Cell 0 of the navigation grid is the 美食 entry; the category test below opens cell 1.
        assertEquals("美食", ((Navigation) grid.getAdapter().getItem(0)).getName());
        assertEquals("本周精选", ((TextView) home.headerView.findViewById(R.id.tv_discovery_title)).getText().toString());
        assertEquals(List.of("鲜果时光", "老街小馆", "茶语奶茶"), shopNames(home));

        AppHarness.await(() -> logged(app, "40001") && logged(app, "42001"));
        // The 40001 log's actionData must include the app's own package name.
        JSONObject installed = app.server.logs().stream().filter(l -> "40001".equals(l.getString("actionId"))).findFirst().get();
        assertTrue(installed.getString("actionData").contains("com.briteria.mobile"));
    }

    @Test
    public void noPositionWithin25sShowsTheFailedViewWhoseRetryOpensLocateAddress() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = home(activity);
        // Advancing the main looper by 25 seconds with no position reported leads to the failed
        // view and the timeout title.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertEquals(View.VISIBLE, home.viewLocationFailed.getVisibility());
        assertEquals("定位超时失败", home.titleTV.getText().toString());

        AppHarness.tap(activity, R.id.tv_retry);
        // The retry starts LocateAddressActivity for a result, so it is read with
        // getNextStartedActivityForResult.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LocateAddressActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * No assertions: the test passes only if a position reported after MainActivity is destroyed
     * throws nothing.
     */
    @Test
    public void aPositionAfterTheTabIsGoneIsIgnored() {
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        AppHarness.locate(AppHarness.LAT, AppHarness.LNG);
    }

    @Test
    public void failedLoadShowsTheReloadViewWhichLoadsAgain() {
        // Removing navigations makes the first load fail; the value is kept so the reload can
        // succeed.
        Object navigations;
        synchronized (app.server) {
            navigations = app.server.state().remove("navigations");
        }
        // loadedHome still returns, because the loading view is GONE once the reload view is
        // shown.
        HomeFragment home = loadedHome();
        assertEquals(View.VISIBLE, home.viewReload.getVisibility());
        assertEquals("据说请求数据不正确", home.failed1TV.getText().toString());

        synchronized (app.server) {
            app.server.state().put("navigations", navigations);
        }
        // The old home's reload button is tv_refresh; the variant uses reload_tv.
        AppHarness.tap(home.getActivity(), R.id.tv_refresh);
        AppHarness.await(() -> home.refreshLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.viewReload.getVisibility());
        assertEquals(3, home.supplierAdapter.getCount());
    }

    @Test
    public void shopListLoadsTheNextPageRefreshesAndOpensTheTappedShop() {
        HomeFragment home = loadedHome();
        ListView list = home.mLstv;
        // Only the loading footer while more pages come; 没有更多了 joins it after the last.
        assertEquals(1, list.getFooterViewsCount());
        // Selecting the last position, headers and footers included, loads page two, which brings
        // the count from 3 to 4.
        list.setSelection(list.getCount() - 1);
        AppHarness.await(() -> home.supplierAdapter.getCount() == 4);
        assertEquals("邻里便利店", home.supplierAdapter.getItem(3).getName());
        // Load-more is turned off after the fourth shop, so no further page is requested.
        assertFalse(home.refreshLayout.getEnableLoadMore());
        assertEquals(2, list.getFooterViewsCount());

        list.setSelection(0);
        AppHarness.pull(home.refreshLayout);
        AppHarness.await(() -> home.supplierAdapter.getCount() == 3);
        // isRefreshing must be false once the refreshed first page is shown.
        assertFalse(home.refreshLayout.isRefreshing());

        // Positions include header rows, so this is the second shop, whose supplier_id is 1 on the
        // unfiltered list.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        Intent started = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(SupplierInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("supplier_id", 0));
        LogObject log = started.getParcelableExtra("log_object");
        assertEquals(1, log.entry);
        assertEquals(2, log.pos);
        // The log carries the fragment's current requestId, entry 1, and pos 2 for the second row.
        assertEquals(home.requestId, log.requestId);
    }

    @Test
    public void categoryFilterAndSortEachReloadTheFirstPageKeepingTheOthers() {
        HomeFragment home = loadedHome();
        CategoryView bar = home.mTopCategoryView;
        // The sort button opens filter_sort_panel; choosing distance reorders the same three
        // shops.
        bar.findViewById(R.id.filter_sort).performClick();
        assertEquals(View.VISIBLE, bar.findViewById(R.id.filter_sort_panel).getVisibility());
        bar.findViewById(R.id.filter_sort_option_distance).performClick();
        AppHarness.await(() -> home.viewLoading.getVisibility() == View.GONE);
        assertEquals(List.of("鲜果时光", "茶语奶茶", "老街小馆"), shopNames(home));
        assertEquals("距离最近", home.sortTV.getText().toString());

        ((ListView) bar.findViewById(R.id.lv_shop_category)).performItemClick(null, 2, 0);
        ((ListView) bar.findViewById(R.id.lv_shop_subcategory)).performItemClick(null, 0, 0);
        AppHarness.await(() -> home.viewLoading.getVisibility() == View.GONE);
        // Category item 2 followed by subcategory item 0 narrows the list to two shops.
        assertEquals(List.of("鲜果时光", "邻里便利店"), shopNames(home));

        ((ListView) bar.findViewById(R.id.lv_shop_filter)).performItemClick(null, 1, 0);
        AppHarness.await(() -> home.viewLoading.getVisibility() == View.GONE);
        // Filter item 1 leaves one shop from the category result, so the earlier category choice
        // still applies.
        assertEquals(List.of("邻里便利店"), shopNames(home));
        assertEquals("免配送费", home.filterTV.getText().toString());
        // pageIndex is 1 after each change, so each change reloads from the first page.
        assertEquals(1, home.pageIndex);
    }

    @Test
    public void bannerDiscoveryAndNavigationCellsOpenTheirScreens() {
        HomeFragment home = loadedHome();
        MainActivity activity = (MainActivity) home.getActivity();
        home.bannerPager.getChildAt(0).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example/activity/summer", web.getStringExtra("extras_url"));
        home.bannerPager.getChildAt(1).performClick();
        // While logged out, banner 1 starts nothing; the signed-in test shows it opening
        // CouponActivity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        home.headerView.findViewById(R.id.rl_discovery).performClick();
        // The discovery link gets lng, lat and request_id appended, in that order, from the
        // located position.
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("extras_url").startsWith(
                "https://www.example/discovery/weekly?lng=" + AppHarness.LNG + "&lat=" + AppHarness.LAT + "&request_id="));
        AppHarness.await(() -> logged(app, "47001"));

        GridView grid = (GridView) home.headerView.findViewById(R.id.grid_view);
        // Cell 3 starts nothing, while cell 1 opens category filtering with nav id 2 and filter id
        // 2.
        grid.performItemClick(null, 3, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        grid.performItemClick(null, 1, 0);
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopCategoryFilterActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(2, category.getIntExtra("NAV_ID", 0));
        assertEquals("水果", category.getStringExtra("nav_name"));
        assertEquals(2, category.getIntExtra("filter_id", 0));
        assertEquals("新店", category.getStringExtra("filter_name"));
    }

    @Test
    public void anEmptyBannerUpdateOrReloadKeepsTheBannersShownAndTheirSwipe() {
        HomeFragment home = loadedHome();
        synchronized (app.server) {
            app.server.state().put("banners", new JSONArray());
        }
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(home.getActivity());
        broadcasts.sendBroadcast(new Intent("update_banner"));
        broadcasts.sendBroadcast(new Intent("reload_data"));
        AppHarness.await(() -> home.viewLoading.getVisibility() == View.GONE);
        // Selecting page 1 only works if the pager still holds two banners.
        home.bannerPager.setCurrentItem(1);
        assertEquals(2, home.banners.size());
    }

    @Test
    public void signedInStartPostsTheCityCodeAndABannerWithoutLinkOpensCoupons() {
        // Signing in before the launch makes the start post its city code to the matching user on
        // the server.
        app.login("13800138000");
        HomeFragment home = loadedHome();
        AppHarness.await(() -> "021".equals(app.server.state().getJSONArray("users").getJSONObject(0).getString("cityCode")));
        // With a session, banner 1, which has no link, opens CouponActivity.
        home.bannerPager.getChildAt(1).performClick();
        assertEquals(CouponActivity.class.getName(),
                shadowOf(home.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }
}
