/*
 * Binds the one text view of a saved-address row into SimpleAddressViewHolder.mSimpleAddressTv,
 * and reset sets that field back to null.
 */
package com.briteria.mobile.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class LocateAddressActivity$SimpleAddressViewHolder$$ViewInjector {
  /**
   * The lookup is required, so the row layout must contain this view or inject fails with the
   * field name in its message.
   */
  public static void inject(Finder finder, final com.briteria.mobile.activity.LocateAddressActivity.SimpleAddressViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558814, "field 'mSimpleAddressTv'");
    target.mSimpleAddressTv = (android.widget.TextView) view;
  }

  public static void reset(com.briteria.mobile.activity.LocateAddressActivity.SimpleAddressViewHolder target) {
    target.mSimpleAddressTv = null;
  }
}
