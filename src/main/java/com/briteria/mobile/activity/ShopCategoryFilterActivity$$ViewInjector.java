/*
 * Binds the activity's four view fields to views found in a source and sends item clicks on the
 * shop list to the activity's onSupplierItemClick. reset sets the same four fields back to null.
 */
package com.briteria.mobile.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;

import com.briteria.mobile.view.CategoryView;
import com.briteria.mobile.view.RefreshLayout;

public class ShopCategoryFilterActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a missing id fails here with the quoted description
   * instead of leaving a field null. Each cast must match the field's declared type.
   */
  public static void inject(Finder finder, final com.briteria.mobile.activity.ShopCategoryFilterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558622, "field 'viewCategory'");
    target.viewCategory = (CategoryView) view;
    view = finder.findRequiredView(source, 2131558621, "field 'filterShopLstv' and method 'onItemClick'");
    target.filterShopLstv = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Passes the parent, row view, position and row id on unchanged, so the activity has to
          // subtract header rows itself.
          target.onSupplierItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, 2131558582, "field 'refreshLayout'");
    target.refreshLayout = (RefreshLayout) view;
    view = finder.findRequiredView(source, 2131558944, "field 'loadingView'");
    target.loadingView = view;
  }

  public static void reset(com.briteria.mobile.activity.ShopCategoryFilterActivity target) {
    target.viewCategory = null;
    target.filterShopLstv = null;
    target.refreshLayout = null;
    target.loadingView = null;
  }
}
