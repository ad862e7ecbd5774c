/*
 * Binds the confirm-order activity's view fields to views found in a source by numeric id and
 * wires six click listeners to the activity's handler methods. inject must run before the activity
 * touches any of these fields. reset nulls the same 22 fields again.
 */
package com.briteria.mobile.activity.order;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class ConfirmOrderActivity$$ViewInjector {
  /**
   * The target is final so the anonymous listeners below can call back into it. source is whatever
   * the finder searches. Each findRequiredView throws with the quoted description when its id is
   * missing, so a layout lacking any of these views fails here rather than at first use.
   */
  public static void inject(Finder finder, final com.briteria.mobile.activity.order.ConfirmOrderActivity target, Object source) {
    // view is reused for every lookup whose result is both stored in a field and given a click
    // listener.
    View view;
    target.tipsTV = (android.widget.TextView) finder.findRequiredView(source, 2131558588, "field 'tipsTV'");
    target.mScrollView = (com.briteria.mobile.view.ObservableScrollView) finder.findRequiredView(source, 2131558589, "field 'mScrollView'");
    target.noReceiverTV = (android.widget.TextView) finder.findRequiredView(source, 2131558866, "field 'noReceiverTV'");
    target.receiverNameTV = (android.widget.TextView) finder.findRequiredView(source, 2131558740, "field 'receiverNameTV'");
    target.receiverPhoneTV = (android.widget.TextView) finder.findRequiredView(source, 2131558741, "field 'receiverPhoneTV'");
    target.receiverAddrTV = (android.widget.TextView) finder.findRequiredView(source, 2131558742, "field 'receiverAddrTV'");
    // The same view becomes the field and the click target; its listener only forwards to the
    // target's handler and ignores the clicked view.
    view = finder.findRequiredView(source, 2131558865, "field 'receiverAddrLL' and method 'onClickSelectAddress'");
    target.receiverAddrLL = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.onClickSelectAddress();
        }
      });
    target.payLL = (android.widget.LinearLayout) finder.findRequiredView(source, 2131558590, "field 'payLL'");
    target.couponTV = (android.widget.TextView) finder.findRequiredView(source, 2131558870, "field 'couponTV'");
    view = finder.findRequiredView(source, 2131558869, "field 'couponLL' and method 'onClickSelectCoupon'");
    target.couponLL = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.onClickSelectCoupon();
        }
      });
    target.timeTV = (android.widget.TextView) finder.findRequiredView(source, 2131558771, "field 'timeTV'");
    // timeView is stored as a plain View, so no cast is applied here.
    view = finder.findRequiredView(source, 2131558871, "field 'timeView' and method 'onClickTime'");
    target.timeView = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.onClickTime();
        }
      });
    target.noteTV = (android.widget.TextView) finder.findRequiredView(source, 2131558873, "field 'noteTV'");
    view = finder.findRequiredView(source, 2131558872, "field 'noteLL' and method 'onClickNote'");
    target.noteLL = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.onClickNote();
        }
      });
    target.deliveryFeeTV = (android.widget.TextView) finder.findRequiredView(source, 2131558795, "field 'deliveryFeeTV'");
    target.packageFeeTV = (android.widget.TextView) finder.findRequiredView(source, 2131558867, "field 'packageFeeTV'");
    target.goodsDetailLL = (android.widget.LinearLayout) finder.findRequiredView(source, 2131558868, "field 'goodsDetailLL'");
    target.couponExtendLL = (android.widget.LinearLayout) finder.findRequiredView(source, 2131558607, "field 'couponExtendLL'");
    target.totalPayMoneyTV = (android.widget.TextView) finder.findRequiredView(source, 2131558593, "field 'totalPayMoneyTV'");
    target.totalCouponMoneyTV = (android.widget.TextView) finder.findRequiredView(source, 2131558594, "field 'totalCouponMoneyTV'");
    // The submit button's listener calls submitOrder on every click; whether anything is sent is
    // decided inside the activity.
    view = finder.findRequiredView(source, 2131558595, "field 'shoppingTV' and method 'submitOrder'");
    target.shoppingTV = (android.widget.TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.submitOrder();
        }
      });
    target.floatAddrTV = (android.widget.TextView) finder.findRequiredView(source, 2131558592, "field 'floatAddrTV'");
    // This view is only clickable; no field keeps it, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, 2131558591, "method 'clickCouponDetail'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.clickCouponDetail();
        }
      });
  }

  /**
   * Nulls every field that inject assigned, so the activity no longer holds those views. Listeners
   * already set on the views are not removed here and still reference the target.
   */
  public static void reset(com.briteria.mobile.activity.order.ConfirmOrderActivity target) {
    target.tipsTV = null;
    target.mScrollView = null;
    target.noReceiverTV = null;
    target.receiverNameTV = null;
    target.receiverPhoneTV = null;
    target.receiverAddrTV = null;
    target.receiverAddrLL = null;
    target.payLL = null;
    target.couponTV = null;
    target.couponLL = null;
    target.timeTV = null;
    target.timeView = null;
    target.noteTV = null;
    target.noteLL = null;
    target.deliveryFeeTV = null;
    target.packageFeeTV = null;
    target.goodsDetailLL = null;
    target.couponExtendLL = null;
    target.totalPayMoneyTV = null;
    target.totalCouponMoneyTV = null;
    target.shoppingTV = null;
    target.floatAddrTV = null;
  }
}
