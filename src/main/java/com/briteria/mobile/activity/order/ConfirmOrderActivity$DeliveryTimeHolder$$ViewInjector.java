/*
 * Binds the booking-time row holder's text and check-icon fields to views found by numeric id in a
 * row, failing if either is missing; reset nulls both.
 */
package com.briteria.mobile.activity.order;

import butterknife.ButterKnife.Finder;

public class ConfirmOrderActivity$DeliveryTimeHolder$$ViewInjector {
  public static void inject(Finder finder, final com.briteria.mobile.activity.order.ConfirmOrderActivity.DeliveryTimeHolder target, Object source) {
    target.tvBookingTime = (android.widget.TextView) finder.findRequiredView(source, 2131558773, "field 'tvBookingTime'");
    target.ivSelected = (android.widget.ImageView) finder.findRequiredView(source, 2131558774, "field 'ivSelected'");
  }

  public static void reset(com.briteria.mobile.activity.order.ConfirmOrderActivity.DeliveryTimeHolder target) {
    target.tvBookingTime = null;
    target.ivSelected = null;
  }
}
