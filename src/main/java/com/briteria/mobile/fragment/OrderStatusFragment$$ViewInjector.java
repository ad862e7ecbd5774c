/*
 * Looks up the order status fragment's refresh layout, list, loading and failure panels and bottom
 * buttons in source and stores them in its fields. It also sends taps on the three bottom buttons
 * and the reload button to the fragment's methods. Every id is required, so inject must run with
 * the full layout in place. reset nulls the fields but leaves the listeners attached.
 */
package com.briteria.mobile.fragment;

import android.view.View;
import butterknife.ButterKnife.Finder;

import com.briteria.mobile.R;

public class OrderStatusFragment$$ViewInjector {
  public static void inject(Finder finder, final com.briteria.mobile.fragment.OrderStatusFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipeLayout_activity_orderstatus, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (android.support.v4.widget.SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.lstv_activity_orderStatus, "field 'orderStatusLstv'");
    target.orderStatusLstv = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.layout_loading_activity_orderstatus, "field 'viewLoading'");
    target.viewLoading = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.layout_fail_activity_orderstatus, "field 'viewReload'");
    target.viewReload = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.txtv_load_failed1, "field 'failed1TV'");
    target.failed1TV = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.txtv_load_failed2, "field 'failed2TV'");
    target.failed2TV = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.layout_bottom_activity_orderStatus, "field 'bottomLL'");
    // bottomLL is stored as a plain View with no cast, so the layout may use any view type for
    // this id.
    target.bottomLL = view;
    view = finder.findRequiredView(source, R.id.btn_activity_orderStatus1, "field 'refundedBtn' and method 'clickRefundedBtn'");
    target.refundedBtn = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.clickRefundedBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_activity_orderStatus2, "field 'feedbackBtn' and method 'clickFeedbackBtn'");
    target.feedbackBtn = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.clickFeedbackBtn();
        }
      });
    // The third bottom button is cast to TextView and kept as complainTV. A Button in the layout
    // also passes this cast, because Button extends TextView.
    view = finder.findRequiredView(source, R.id.btn_activity_orderStatus3, "field 'complainTV' and method 'complainOrder'");
    target.complainTV = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.complainOrder();
        }
      });
    // The reload button is bound only for clicks and has no field, so reset does not touch it.
    view = finder.findRequiredView(source, R.id.btn_load_fail_reload, "method 'clickReLoad'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.clickReLoad();
        }
      });
  }

  /**
   * Clears exactly the ten fields inject assigns. When adding or removing a binding, keep the two
   * lists in step.
   */
  public static void reset(com.briteria.mobile.fragment.OrderStatusFragment target) {
    target.swipeRefreshLayout = null;
    target.orderStatusLstv = null;
    target.viewLoading = null;
    target.viewReload = null;
    target.failed1TV = null;
    target.failed2TV = null;
    target.bottomLL = null;
    target.refundedBtn = null;
    target.feedbackBtn = null;
    target.complainTV = null;
  }
}
