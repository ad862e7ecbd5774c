/*
 * Binds the supplier detail fragment's shop info texts, coupon and extra containers, scroll
 * content and loading and failure panels to its fields. It routes taps on the address, phone,
 * reload button and shop qualification to the fragment's methods. Every lookup is required, so the
 * layout must contain all thirteen ids before inject runs. reset nulls the eleven fields inject
 * sets and leaves the listeners attached.
 */
package com.briteria.mobile.fragment;

import android.view.View;
import butterknife.ButterKnife.Finder;

import com.briteria.mobile.R;

public class SupplierDetailFragment$$ViewInjector {
  public static void inject(Finder finder, final com.briteria.mobile.fragment.SupplierDetailFragment target, Object source) {
    View view;
    // The address and phone texts are both fields and click targets. Their handlers call
    // clickShopAddr and callPhone without passing the view, so those methods must get the text
    // from the fields.
    view = finder.findRequiredView(source, R.id.tv_shop_addr, "field 'tvShopAddr' and method 'clickShopAddr'");
    target.tvShopAddr = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.clickShopAddr();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_shop_phone, "field 'tvShopPhone' and method 'callPhone'");
    target.tvShopPhone = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.callPhone();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_shop_coupon, "field 'llShopCoupon'");
    target.llShopCoupon = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_opening_time, "field 'tvOpeningTime'");
    target.tvOpeningTime = (android.widget.TextView) view;
    // Despite the ll prefix, ll_content is cast to ScrollView. The layout must declare a
    // ScrollView, or a subclass of it, at this id, or the cast throws ClassCastException.
    view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
    target.llContent = (android.widget.ScrollView) view;
    view = finder.findRequiredView(source, R.id.tv_express_info, "field 'tvExpressInfo'");
    target.tvExpressInfo = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_extra, "field 'extendLL'");
    target.extendLL = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.view_loading, "field 'viewLoading'");
    target.viewLoading = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.view_reload, "field 'viewReload'");
    target.viewReload = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.text_content_failed_1, "field 'failed1TV'");
    target.failed1TV = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_content_failed_2, "field 'failed2TV'");
    target.failed2TV = (android.widget.TextView) view;
    // btn_retry_load and tv_shop_qualification are bound only for clicks and have no field, so
    // reset leaves them alone.
    view = finder.findRequiredView(source, R.id.btn_retry_load, "method 'clickReLoad'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.clickReLoad();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_shop_qualification, "method 'clickShopQualification'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.clickShopQualification();
        }
      });
  }

  /**
   * Clears exactly the fields inject assigns; a binding added above needs its matching line here.
   */
  public static void reset(com.briteria.mobile.fragment.SupplierDetailFragment target) {
    target.tvShopAddr = null;
    target.tvShopPhone = null;
    target.llShopCoupon = null;
    target.tvOpeningTime = null;
    target.llContent = null;
    target.tvExpressInfo = null;
    target.extendLL = null;
    target.viewLoading = null;
    target.viewReload = null;
    target.failed1TV = null;
    target.failed2TV = null;
  }
}
