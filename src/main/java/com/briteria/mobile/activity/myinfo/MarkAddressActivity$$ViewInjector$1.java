/*
 * Click listener that hands every press of the confirm button to the activity's onOkClick; the
 * clicked view is ignored.
 */
package com.briteria.mobile.activity.myinfo;

import android.view.View;

final class MarkAddressActivity$$ViewInjector$1 implements View.OnClickListener {
  final MarkAddressActivity activity;

  MarkAddressActivity$$ViewInjector$1(MarkAddressActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {

    activity.onOkClick();
  }
}
