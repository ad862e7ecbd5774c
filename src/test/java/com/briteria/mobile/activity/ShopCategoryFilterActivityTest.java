/*
 * Robolectric tests of the shop list that a home-tab navigation cell opens, run against the
 * AppHarness fake server. openFromHome taps a grid cell, builds the list from the recorded intent
 * and waits for its loading view to hide, and names reads the shop names the adapter holds. One
 * test checks a cell's title, preset filter and shops. The other checks paging until load-more is
 * turned off, a filter picked twice where only the later answer counts, and the LogObject a tapped
 * shop carries.
 */
package com.briteria.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.briteria.mobile.AppHarness;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.shop.SupplierInfoActivity;
import com.briteria.mobile.entity.LogObject;
import com.briteria.mobile.pojo.Supplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShopCategoryFilterActivityTest {
    @Rule public AppHarness app = new AppHarness();

    /** The shop list of the home tab's navigation cell at position. */
    static ShopCategoryFilterActivity openFromHome(int position) {
        MainActivity main = AppHarness.launch();
        AppHarness.await(() -> main.findViewById(R.id.ll_loading).getVisibility() == View.GONE);
        ((GridView) main.findViewById(R.id.grid_view)).performItemClick(null, position, 0);
        ShopCategoryFilterActivity shops = Robolectric.buildActivity(ShopCategoryFilterActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        AppHarness.await(() -> shops.loadingView.getVisibility() == View.GONE);
        return shops;
    }

    static List<String> names(ShopCategoryFilterActivity shops) {
        List<String> names = new ArrayList<>();
        for (Supplier supplier : shops.supplierAdapter.getItems()) {
            names.add(supplier.getName());
        }
        return names;
    }

    @Test
    public void navigationCellListsItsShopsWithItsFilter() {
        ShopCategoryFilterActivity shops = openFromHome(1);
        // Title and current filter label both come from the chosen navigation cell, here cell 1.
        assertEquals("水果", shops.getTitle().toString());
        assertEquals("新店", ((TextView) shops.viewCategory.findViewById(R.id.tv_current_filter)).getText().toString());
        assertEquals(List.of("鲜果时光"), names(shops));
    }

    @Test
    public void listPagesAndAFilterListsAllCategoriesAndATapOpensTheShop() {
        synchronized (app.server) {
            // One shop per answer, so the list needs two pages for its two shops.
            app.server.state().put("pageSize", 1);
        }
        ShopCategoryFilterActivity shops = openFromHome(0);
        ListView list = shops.filterShopLstv;
        // One shop a page leaves the list's end in sight, which asks for the next page.
        AppHarness.await(() -> shops.supplierAdapter.getCount() == 2);
        assertEquals(List.of("老街小馆", "茶语奶茶"), names(shops));
        // Load-more is switched off once the server has nothing further, here after the second
        // one-shop page.
        assertFalse(shops.refreshLayout.getEnableLoadMore());

        // The filter picked twice: the first pick's answer, still pending at the second, lists nothing.
        shops.viewCategory.findViewById(R.id.filter_filter).performClick();
        ((ListView) shops.viewCategory.findViewById(R.id.lv_shop_filter)).performItemClick(null, 2, 0);
        shops.viewCategory.findViewById(R.id.filter_filter).performClick();
        ((ListView) shops.viewCategory.findViewById(R.id.lv_shop_filter)).performItemClick(null, 2, 0);
        // All three conditions are awaited together so the check cannot pass on the list state
        // between the two answers.
        AppHarness.await(() -> shops.loadingView.getVisibility() == View.GONE
                && !shops.refreshLayout.getEnableLoadMore() && shops.supplierAdapter.getCount() == 2);
        assertEquals(List.of("鲜果时光", "邻里便利店"), names(shops));
        // Picking a filter replaces the cell's title with a general list title.
        assertEquals("店铺列表", shops.getTitle().toString());

        // LogObject records entry 2 for this screen, nav 0 for the cell opened and filter 2 for
        // the position picked in the filter list.
        list.performItemClick(null, 0, 0);
        Intent shop = shadowOf(shops).getNextStartedActivity();
        assertEquals(SupplierInfoActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(2, shop.getIntExtra("supplier_id", 0));
        LogObject log = shop.getParcelableExtra("log_object");
        assertEquals(2, log.entry);
        assertEquals(0, log.nav);
        assertEquals(2, log.filter);
    }
}
