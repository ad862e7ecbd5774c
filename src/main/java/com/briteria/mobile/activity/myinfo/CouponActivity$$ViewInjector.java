/*
 * Binds CouponActivity's views from a source by resource id and wires its list-item and
 * exchange-button clicks. inject fills four fields and two listeners, and reset nulls those four
 * fields again. Each lookup goes through findRequiredView, whose text argument names the field or
 * method the view serves.
 */
package com.briteria.mobile.activity.myinfo;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class CouponActivity$$ViewInjector {
  public static void inject(Finder finder, final com.briteria.mobile.activity.myinfo.CouponActivity target, Object source) {
    View view;
    // One lookup serves both the mLstv field and the item-click listener, so the same view is cast
    // to ListView and also to AdapterView.
    view = finder.findRequiredView(source, 2131558542, "field 'mLstv' and method 'onItemClick'");
    target.mLstv = (android.widget.ListView) view;
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          // Forwards all four arguments unchanged to onCouponItemClick.
          target.onCouponItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmptyView'");
    target.mEmptyView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131558544, "field 'mInputCouponCodeEt'");
    target.mInputCouponCodeEt = (android.widget.EditText) view;
    view = finder.findRequiredView(source, 2131558406, "field 'container'");
    target.container = view;
    // This view only gets a click listener and is kept in no field, so reset has nothing to clear
    // for it.
    view = finder.findRequiredView(source, 2131558545, "method 'onClickExchange'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickExchange();
        }
      });
  }

  public static void reset(com.briteria.mobile.activity.myinfo.CouponActivity target) {
    target.mLstv = null;
    target.mEmptyView = null;
    target.mInputCouponCodeEt = null;
    target.container = null;
  }
}
