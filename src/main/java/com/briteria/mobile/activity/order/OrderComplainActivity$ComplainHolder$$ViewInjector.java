/*
 * Binds one complaint reason row: inject finds the reason text and check icon inside the row view
 * and stores them in a ComplainHolder, and reset nulls both so the holder keeps no views.
 */
package com.briteria.mobile.activity.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.briteria.mobile.R;

public class OrderComplainActivity$ComplainHolder$$ViewInjector {
  public static void inject(final Finder finder, final com.briteria.mobile.activity.order.OrderComplainActivity.ComplainHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_reason_complain_order, "field 'reasonTV'");
    target.reasonTV = (TextView) view;
    // Both views are required, so a row layout missing either id stops injection.
    view = finder.findRequiredView(source, R.id.iv_check_complain_order, "field 'checkIV'");
    target.checkIV = (ImageView) view;
  }

  public static void reset(com.briteria.mobile.activity.order.OrderComplainActivity.ComplainHolder target) {
    target.reasonTV = null;
    target.checkIV = null;
  }
}
