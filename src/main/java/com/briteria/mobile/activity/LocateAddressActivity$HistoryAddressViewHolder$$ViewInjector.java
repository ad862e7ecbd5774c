/*
 * Binds the one text view of a history row into HistoryAddressViewHolder.mSimpleAddressTv, and
 * reset sets that field back to null.
 */
package com.briteria.mobile.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class LocateAddressActivity$HistoryAddressViewHolder$$ViewInjector {
  public static void inject(Finder finder, final com.briteria.mobile.activity.LocateAddressActivity.HistoryAddressViewHolder target, Object source) {
    View view;
    // This ID is the same one SimpleAddressViewHolder's binder looks up, because both row types
    // use the same view.
    view = finder.findRequiredView(source, 2131558814, "field 'mSimpleAddressTv'");
    target.mSimpleAddressTv = (android.widget.TextView) view;
  }

  public static void reset(com.briteria.mobile.activity.LocateAddressActivity.HistoryAddressViewHolder target) {
    target.mSimpleAddressTv = null;
  }
}
