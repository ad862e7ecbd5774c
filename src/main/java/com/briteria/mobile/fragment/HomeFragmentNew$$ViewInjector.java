/*
 * Looks up the home fragment's views by id in source, stores them in its fields and attaches click
 * handlers that call the fragment's methods; reset nulls those fields again. inject must run only
 * once the layout is present in source, because every lookup is required and fails when the id is
 * missing. The fields are assigned directly from another class, so in HomeFragmentNew they must
 * not be private. reset clears only fields; the listeners stay on the views and keep a reference
 * to target.
 */
package com.briteria.mobile.fragment;

import android.view.View;
import butterknife.ButterKnife.Finder;

import com.briteria.mobile.R;

public class HomeFragmentNew$$ViewInjector {
  /**
   * source is whatever Finder searches for the ids, such as an inflated root view. The text after
   * each id names the field and method bound there, so a missing view is reported with the member
   * that needed it.
   */
  public static void inject(Finder finder, final com.briteria.mobile.fragment.HomeFragmentNew target, Object source) {
    View view;
    // The list view gets both the field and an item-click listener that hands the adapter view,
    // clicked row view, position and id unchanged to onSupplierItemClick.
    view = finder.findRequiredView(source, R.id.lstv, "field 'mLstv' and method 'onSupplierItemClick'");
    target.mLstv = (android.widget.ListView) view;
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          target.onSupplierItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = (com.briteria.mobile.view.RefreshLayout) view;
    view = finder.findRequiredView(source, R.id.top_category_view, "field 'mTopCategoryView'");
    target.mTopCategoryView = (com.briteria.mobile.view.CategoryView) view;
    view = finder.findRequiredView(source, R.id.tv_loading, "field 'tvLoading'");
    target.tvLoading = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_mask, "field 'viewLoading'");
    target.viewLoading = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_reLoad, "field 'viewReload'");
    target.viewReload = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.failed1_tv, "field 'failed1TV'");
    target.failed1TV = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.failed2_tv, "field 'failed2TV'");
    target.failed2TV = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.view_locate_failed, "field 'viewLocationFailed'");
    // Stored as a plain View with no cast, so any view type at this id satisfies the binding.
    target.viewLocationFailed = view;
    // The title text and the locate icon below share one handler: tapping either one calls
    // openLocateAddress, and neither passes the clicked view along.
    view = finder.findRequiredView(source, R.id.tv_titleName, "field 'titleTV' and method 'openLocateAddress'");
    target.titleTV = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.openLocateAddress();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_locate, "field 'locateIV' and method 'openLocateAddress'");
    target.locateIV = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.openLocateAddress();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_search, "field 'searchView' and method 'openSearch'");
    // searchView is likewise kept as a plain View, so the rl_search layout type may change without
    // touching this line.
    target.searchView = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.openSearch();
        }
      });
    view = finder.findRequiredView(source, R.id.shopping_cart_num_tv, "field 'shoppingCartNumTV'");
    target.shoppingCartNumTV = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.back_to_top_iv, "field 'backToTopIV' and method 'backToTop'");
    target.backToTopIV = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.backToTop();
        }
      });
    // reload_tv, tv_retry and shopping_cart are bound only for clicks. The fragment keeps no field
    // for them, which is why reset has nothing to clear for these three.
    view = finder.findRequiredView(source, R.id.reload_tv, "method 'onReloadClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onReloadClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_retry, "method 'onLocateFailedClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onLocateFailedClick();
        }
      });
    view = finder.findRequiredView(source, R.id.shopping_cart, "method 'openShoppingCart'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.openShoppingCart();
        }
      });
  }

  /**
   * Nulls exactly the fourteen fields that inject assigns, so any field added to inject must be
   * added here too, or its view stays referenced after reset.
   */
  public static void reset(com.briteria.mobile.fragment.HomeFragmentNew target) {
    target.mLstv = null;
    target.refreshLayout = null;
    target.mTopCategoryView = null;
    target.tvLoading = null;
    target.viewLoading = null;
    target.viewReload = null;
    target.failed1TV = null;
    target.failed2TV = null;
    target.viewLocationFailed = null;
    target.titleTV = null;
    target.locateIV = null;
    target.searchView = null;
    target.shoppingCartNumTV = null;
    target.backToTopIV = null;
  }
}
