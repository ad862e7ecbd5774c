/*
 * Click listener that forwards each tap on the customer protocol view to the activity's
 * onClickProtocol.
 */
package com.briteria.mobile.activity.myinfo;

import android.view.View;

final class AboutActivity$$ViewInjector$1 implements View.OnClickListener {
  final AboutActivity activity;

  AboutActivity$$ViewInjector$1(AboutActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.onClickProtocol();
  }
}
