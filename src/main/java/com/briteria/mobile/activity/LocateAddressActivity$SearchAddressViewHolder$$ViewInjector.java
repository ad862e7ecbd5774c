/*
 * Binds the two text views of a search-result row into SearchAddressViewHolder, the name view
 * first and then the detail view; reset sets both fields back to null.
 */
package com.briteria.mobile.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class LocateAddressActivity$SearchAddressViewHolder$$ViewInjector {
  public static void inject(Finder finder, final com.briteria.mobile.activity.LocateAddressActivity.SearchAddressViewHolder target, Object source) {
    View view;
    // Both lookups are required, so a row layout that lacks either view fails here, with the field
    // name in the message.
    view = finder.findRequiredView(source, 2131558789, "field 'mAddressNameTv'");
    target.mAddressNameTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131558790, "field 'mAddressDetailTv'");
    target.mAddressDetailTv = (android.widget.TextView) view;
  }

  public static void reset(com.briteria.mobile.activity.LocateAddressActivity.SearchAddressViewHolder target) {
    target.mAddressNameTv = null;
    target.mAddressDetailTv = null;
  }
}
