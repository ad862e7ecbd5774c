/*
 * Binds SupplierEvaluationFragment's layout views to its fields by resource id, hooks the reload
 * button to clickReLoad, and clears those fields in reset. inject has to run against the inflated
 * layout before the fragment uses any bound field. reset nulls the same seven fields but leaves
 * the button's listener attached.
 */
package com.briteria.mobile.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.briteria.mobile.R;

public class SupplierEvaluationFragment$$ViewInjector {
  /**
   * Each required lookup passes a description naming the field, which ButterKnife puts in its
   * failure message if the id is missing from the layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.briteria.mobile.fragment.SupplierEvaluationFragment target, Object source) {
    target.refreshLayout = (com.briteria.mobile.view.RefreshLayout) finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.mLstv = (android.widget.ListView) finder.findRequiredView(source, R.id.lstv, "field 'mLstv'");
    target.emptyView = (android.widget.TextView) finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.viewLoading = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.view_loading, "field 'viewLoading'");
    target.viewReload = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.view_reload, "field 'viewReload'");
    target.failed1TV = (android.widget.TextView) finder.findRequiredView(source, R.id.failed1, "field 'failed1TV'");
    target.failed2TV = (android.widget.TextView) finder.findRequiredView(source, R.id.failed2, "field 'failed2TV'");
    View view;
    // The button is looked up only to attach the listener and is not stored in a field, so reset
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_reload, "method 'clickReLoad'");
    view.setOnClickListener(new SupplierEvaluationFragment$$ViewInjector$1(target));
  }

  public static void reset(com.briteria.mobile.fragment.SupplierEvaluationFragment target) {
    target.refreshLayout = null;
    target.mLstv = null;
    target.emptyView = null;
    target.viewLoading = null;
    target.viewReload = null;
    target.failed1TV = null;
    target.failed2TV = null;
  }
}
