/*
 * Binds one complaint type row: inject finds the required type name text in the row view and
 * stores it in a ComplainTypeHolder, and reset clears it so the holder drops the view.
 */
package com.briteria.mobile.activity.order;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.briteria.mobile.R;

public class OrderComplainTypeActivity$ComplainTypeHolder$$ViewInjector {
  public static void inject(final Finder finder, final com.briteria.mobile.activity.order.OrderComplainTypeActivity.ComplainTypeHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_complain_type, "field 'complainTypeTV'");
    target.complainTypeTV = (TextView) view;
  }

  public static void reset(com.briteria.mobile.activity.order.OrderComplainTypeActivity.ComplainTypeHolder target) {
    target.complainTypeTV = null;
  }
}
