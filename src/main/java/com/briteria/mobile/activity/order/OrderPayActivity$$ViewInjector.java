/*
 * Fills OrderPayActivity's view fields with views looked up by id in a source object, and sets
 * them back to null in reset.
 */
package com.briteria.mobile.activity.order;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class OrderPayActivity$$ViewInjector {
  /**
   * Each lookup is required, and the description string passed with it names the field, and for
   * the pay button the method too, for ButterKnife to report if the view is missing.
   */
  public static void inject(Finder finder, final com.briteria.mobile.activity.order.OrderPayActivity target, Object source) {
    View view;
    target.timeLeftTV = (android.widget.TextView) finder.findRequiredView(source, 2131558605, "field 'timeLeftTV'");
    target.orderMoneyTV = (android.widget.TextView) finder.findRequiredView(source, 2131558606, "field 'orderMoneyTV'");
    target.couponExtendLL = (android.widget.LinearLayout) finder.findRequiredView(source, 2131558607, "field 'couponExtendLL'");
    target.payMoneyTV = (android.widget.TextView) finder.findRequiredView(source, 2131558608, "field 'payMoneyTV'");
    target.payLL = (android.widget.LinearLayout) finder.findRequiredView(source, 2131558590, "field 'payLL'");
    // The pay button is held in a local so it can be stored in the field and also given the click
    // listener.
    view = finder.findRequiredView(source, 2131558609, "field 'payOrderTV' and method 'clickPayOrder'");
    target.payOrderTV = (android.widget.TextView) view;
    // target is final so this listener can reach it; a click runs clickPayOrder with no argument.
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.clickPayOrder();
      }
    });
  }

  /**
   * Clears every field that inject set, so the activity stops holding its views; the click
   * listener stays on the button.
   */
  public static void reset(com.briteria.mobile.activity.order.OrderPayActivity target) {
    target.timeLeftTV = null;
    target.orderMoneyTV = null;
    target.couponExtendLL = null;
    target.payMoneyTV = null;
    target.payLL = null;
    target.payOrderTV = null;
  }
}
