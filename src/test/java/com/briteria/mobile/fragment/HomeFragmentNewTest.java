/*
 * Tests HomeFragmentNew, the home tab MainActivity shows on a later start once an earlier start
 * has saved an A/B config whose searchLocation val is 2. Before each test the fake server's state
 * gets that config. A first launch still shows HomeFragment, and the test waits until the saved
 * preference holds the value; only later launches in the test methods find HomeFragmentNew. Tests
 * read the fragment's fields and adapters directly, change the shared server state under its lock
 * to force empty or failing responses, and check started intents through Robolectric shadows. The
 * helpers match those in HomeFragmentTest.
 */
package com.briteria.mobile.fragment;

import static org.junit.Assert.assertEquals;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.briteria.mobile.AppHarness;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.LocateAddressActivity;
import com.briteria.mobile.activity.MainActivity;
import com.briteria.mobile.activity.SearchShopActivity;
import com.briteria.mobile.activity.ShopCategoryFilterActivity;
import com.briteria.mobile.activity.ShoppingCartActivity;
import com.briteria.mobile.activity.WebViewActivity;
import com.briteria.mobile.activity.shop.SupplierInfoActivity;
import com.briteria.mobile.entity.LogObject;
import com.briteria.mobile.pojo.Supplier;
import com.briteria.mobile.view.CategoryView;
import com.pelbeza.commons.tools.Container;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The other home version, which a start picks when the A/B config saved by an earlier start says 2. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentNewTest {
    /**
     * Tests reach the fake server through this rule's server field; changes to its state() map
     * alter what later loads receive, as the failing-load test shows.
     */
    @Rule public AppHarness app = new AppHarness();

    @Before
    public void earlierStartSavesTheConfig() {
        // Every change to the server state in these tests is made while holding the server's
        // monitor, so each put or remove happens as one step under the same lock.
        synchronized (app.server) {
            app.server.state().put("abConfig", JSON.parseObject("{\"searchLocation\":{\"val\":2}}"));
        }
        // The config only counts from the next start, so this first launch must still show the old
        // HomeFragment; the assertion proves the variant is not picked from the same start's
        // answer.
        MainActivity first = AppHarness.launch();
        assertTrue(first.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeFragment));
        // Finishing before the preference holds "val":2 would leave every test launch on
        // HomeFragment, and the cast in home would then fail.
        AppHarness.await(() -> Container.getPreference().getString("ab_test_config", "").contains("\"val\":2"));
        first.finish();
    }

    /**
     * findFirst().get() throws NoSuchElementException when no HomeFragmentNew is attached, so a
     * launch that picked the old home fails here.
     */
    static HomeFragmentNew home(MainActivity activity) {
        return (HomeFragmentNew) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragmentNew).findFirst().get();
    }

    /**
     * A fresh launch for each call; the home it returns has its loading view GONE, whether the
     * first load succeeded or ended on the reload view.
     */
    static HomeFragmentNew loadedHome() {
        HomeFragmentNew home = home(AppHarness.launch());
        AppHarness.await(() -> home.viewLoading.getVisibility() == View.GONE);
        return home;
    }

    /**
     * Names come in adapter order, so comparing with List.of also checks the shop order.
     */
    static List<String> shopNames(HomeFragmentNew home) {
        List<String> names = new ArrayList<>();
        for (Supplier supplier : home.supplierAdapter.getItems()) {
            names.add(supplier.getName());
        }
        return names;
    }

    /**
     * Same data as the old home, but read through the variant's own view ids nav_grid and
     * discovery_title_tv instead of grid_view and tv_discovery_title.
     */
    @Test
    public void laterStartShowsTheVariantWithBannersNavigationDiscoveryAndShops() {
        HomeFragmentNew home = loadedHome();
        assertEquals(View.VISIBLE, home.refreshLayout.getVisibility());
        assertEquals("上海市", home.titleTV.getText().toString());
        assertEquals(2, home.bannerPager.getAdapter().getCount());
        assertEquals(4, ((GridView) home.headerView.findViewById(R.id.nav_grid)).getAdapter().getCount());
        assertEquals("本周精选", ((TextView) home.headerView.findViewById(R.id.discovery_title_tv)).getText().toString());
        assertEquals(List.of("鲜果时光", "老街小馆", "茶语奶茶"), shopNames(home));
    }

    @Test
    public void failedLocationRetryOpensLocateAddressAndAFailedLoadReloads() {
        // Built directly instead of through AppHarness.launch; after 25 seconds of main-looper
        // time with no position, viewLocationFailed is shown.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragmentNew home = home(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertEquals(View.VISIBLE, home.viewLocationFailed.getVisibility());
        AppHarness.tap(activity, R.id.tv_retry);
        // The retry starts LocateAddressActivity for a result, so it shows up in
        // getNextStartedActivityForResult rather than getNextStartedActivity.
        assertEquals(LocateAddressActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Removing navigations makes the next launch's load fail; the removed value is kept so it
        // can be put back before the reload.
        Object navigations;
        synchronized (app.server) {
            navigations = app.server.state().remove("navigations");
        }
        HomeFragmentNew failed = home(AppHarness.launch());
        AppHarness.await(() -> failed.viewReload.getVisibility() == View.VISIBLE);
        assertEquals("据说请求数据不正确", failed.failed1TV.getText().toString());
        // Restored before the reload_tv tap, so the reload finds navigations again and ends with
        // the shop list visible.
        synchronized (app.server) {
            app.server.state().put("navigations", navigations);
        }
        AppHarness.tap(failed.getActivity(), R.id.reload_tv);
        AppHarness.await(() -> failed.refreshLayout.getVisibility() == View.VISIBLE);
        // Three shops is the full first page, the same count a normal start shows.
        assertEquals(3, failed.supplierAdapter.getCount());
    }

    /**
     * No assertions: the test passes only if reporting a position after MainActivity is destroyed
     * throws nothing.
     */
    @Test
    public void aPositionAfterTheTabIsGoneIsIgnored() {
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        AppHarness.locate(AppHarness.LAT, AppHarness.LNG);
    }

    /**
     * An empty banner list arrives through both the update_banner and reload_data broadcasts, yet
     * the two banners from the start must stay.
     */
    @Test
    public void anEmptyBannerUpdateOrReloadKeepsTheBannersShownAndTheirSwipe() {
        HomeFragmentNew home = loadedHome();
        synchronized (app.server) {
            app.server.state().put("banners", new JSONArray());
        }
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(home.getActivity());
        broadcasts.sendBroadcast(new Intent("update_banner"));
        broadcasts.sendBroadcast(new Intent("reload_data"));
        AppHarness.await(() -> home.viewLoading.getVisibility() == View.GONE);
        // Selecting page 1 relies on the pager still holding at least two banners after the empty
        // updates.
        home.bannerPager.setCurrentItem(1);
        assertEquals(2, home.banners.size());
    }

    @Test
    public void shopListPagesRefreshesFiltersAndOpensTheTappedShop() {
        HomeFragmentNew home = loadedHome();
        ListView list = home.mLstv;
        assertEquals(1, list.getFooterViewsCount());
        // Selecting the last position, which counts the header and footer rows too, is what makes
        // the list load the next page, growing it from 3 to 4 shops.
        list.setSelection(list.getCount() - 1);
        AppHarness.await(() -> home.supplierAdapter.getCount() == 4);
        // A second footer is added once the last page is in; before that only the loading footer
        // is present.
        assertEquals(2, list.getFooterViewsCount());

        list.setSelection(0);
        AppHarness.pull(home.refreshLayout);
        // Pulling to refresh drops the second page and reloads the first three shops.
        AppHarness.await(() -> home.supplierAdapter.getCount() == 3);

        CategoryView bar = home.mTopCategoryView;
        bar.findViewById(R.id.filter_filter).performClick();
        ((ListView) bar.findViewById(R.id.lv_shop_filter)).performItemClick(null, 2, 0);
        AppHarness.await(() -> home.viewLoading.getVisibility() == View.GONE);
        assertEquals(List.of("鲜果时光", "邻里便利店"), shopNames(home));
        assertEquals("新店", home.filterTV.getText().toString());

        // Item positions include the header rows, so getHeaderViewsCount() + 1 is the second shop,
        // 邻里便利店 after the filter, whose supplier_id is 4.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        Intent shop = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(SupplierInfoActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(4, shop.getIntExtra("supplier_id", 0));
        LogObject log = shop.getParcelableExtra("log_object");
        // filter is 2 because item 2 of lv_shop_filter was tapped; pos is 2 for the second row.
        assertEquals(2, log.filter);
        assertEquals(2, log.pos);
    }

    @Test
    public void headerAndTitleOpenTheirScreens() {
        HomeFragmentNew home = loadedHome();
        MainActivity activity = (MainActivity) home.getActivity();
        home.bannerPager.getChildAt(0).performClick();
        // getNextStartedActivity removes the intent it returns, so each assertion sees only what
        // the click just before it started.
        assertEquals(WebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        home.headerView.findViewById(R.id.discovery_view).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("extras_url")
                .startsWith("https://www.example/discovery/weekly?lng="));
        GridView grid = (GridView) home.headerView.findViewById(R.id.nav_grid);
        grid.performItemClick(null, 3, 0);
        // Navigation cell 3 starts nothing, so there is no intent left to return and the result is
        // null.
        assertNull(shadowOf(activity).getNextStartedActivity());
        grid.performItemClick(null, 0, 0);
        assertEquals(ShopCategoryFilterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        home.headerView.findViewById(R.id.enter_search).performClick();
        assertEquals(SearchShopActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The cart and locate buttons are found in the activity, not in headerView; locate starts
        // LocateAddressActivity for a result.
        AppHarness.tap(activity, R.id.shopping_cart);
        assertEquals(ShoppingCartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        AppHarness.tap(activity, R.id.iv_locate);
        assertEquals(LocateAddressActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
