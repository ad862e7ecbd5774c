/*
 * Binds an OrderDetailFragment to its views. inject looks up each required view in source through
 * the Finder, stores it in the fragment's package-private field, and attaches the two click
 * listeners. reset sets those fields back to null. inject must run after the layout exists and
 * before any code reads the fields, and reset belongs after the view hierarchy is gone so the
 * fragment keeps no stale views.
 */
package com.briteria.mobile.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class OrderDetailFragment$$ViewInjector {
  /**
   * findRequiredView throws instead of returning null when an id is absent, so every field is
   * non-null once this returns. Each description string names the field or method for that
   * failure's message.
   */
  public static void inject(Finder finder, final OrderDetailFragment target, Object source) {
    View view;
    // One lookup serves both the shopNameTV field and the clickShopName listener, so the view is
    // kept in a local for the setOnClickListener call below.
    view = finder.findRequiredView(source, 2131558761, "field 'shopNameTV' and method 'clickShopName'");
    target.shopNameTV = (TextView) view;
    view.setOnClickListener(
      new OrderDetailFragment$$ViewInjector$1(target)        );
    target.goodsDetailLL = (LinearLayout) finder.findRequiredView(source, 2131558868, "field 'goodsDetailLL'");
    target.deliveryFeeTV = (TextView) finder.findRequiredView(source, 2131558795, "field 'deliveryFeeTV'");
    target.packageFeeTV = (TextView) finder.findRequiredView(source, 2131558867, "field 'packageFeeTV'");
    target.totalMoneyTV = (TextView) finder.findRequiredView(source, 2131558881, "field 'totalMoneyTV'");
    target.receiverNameTV = (TextView) finder.findRequiredView(source, 2131558740, "field 'receiverNameTV'");
    target.receiverPhoneTV = (TextView) finder.findRequiredView(source, 2131558741, "field 'receiverPhoneTV'");
    target.receiverAddrTV = (TextView) finder.findRequiredView(source, 2131558742, "field 'receiverAddrTV'");
    target.orderNumTV = (TextView) finder.findRequiredView(source, 2131558878, "field 'orderNumTV'");
    target.payMethodTV = (TextView) finder.findRequiredView(source, 2131558879, "field 'payMethodTV'");
    target.bookingTimeTV = (TextView) finder.findRequiredView(source, 2131558773, "field 'bookingTimeTV'");
    target.orderNoteTV = (TextView) finder.findRequiredView(source, 2131558880, "field 'orderNoteTV'");
    target.content = (ScrollView) finder.findRequiredView(source, 2131558685, "field 'content'");
    target.viewLoading = (LinearLayout) finder.findRequiredView(source, 2131558944, "field 'viewLoading'");
    target.viewReload = (LinearLayout) finder.findRequiredView(source, 2131558946, "field 'viewReload'");
    target.failed1TV = (TextView) finder.findRequiredView(source, 2131558947, "field 'failed1TV'");
    target.failed2TV = (TextView) finder.findRequiredView(source, 2131558948, "field 'failed2TV'");
    target.couponExtendLL = (LinearLayout) finder.findRequiredView(source, 2131558607, "field 'couponExtendLL'");
    // The reload button is bound only for its click handler and is kept in no field, which is why
    // reset has no line for it.
    view = finder.findRequiredView(source, 2131558949, "method 'clickReLoad'");
    view.setOnClickListener(
      new OrderDetailFragment$$ViewInjector$2(target)        );
  }

  /**
   * Nulls all eighteen fields that inject set; it does not touch the listeners, which stay on the
   * views themselves.
   */
  public static void reset(OrderDetailFragment target) {
    target.shopNameTV = null;
    target.goodsDetailLL = null;
    target.deliveryFeeTV = null;
    target.packageFeeTV = null;
    target.totalMoneyTV = null;
    target.receiverNameTV = null;
    target.receiverPhoneTV = null;
    target.receiverAddrTV = null;
    target.orderNumTV = null;
    target.payMethodTV = null;
    target.bookingTimeTV = null;
    target.orderNoteTV = null;
    target.content = null;
    target.viewLoading = null;
    target.viewReload = null;
    target.failed1TV = null;
    target.failed2TV = null;
    target.couponExtendLL = null;
  }
}
