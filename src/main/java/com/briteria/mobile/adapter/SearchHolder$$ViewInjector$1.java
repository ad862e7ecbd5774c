/*
 * Click listener that forwards a tap on the activity-count frame to the holder's
 * showOrHideActivityinfo.
 */
package com.briteria.mobile.adapter;

final class SearchHolder$$ViewInjector$1 implements android.view.View.OnClickListener {
  final SearchHolder target;

    SearchHolder$$ViewInjector$1(SearchHolder target) {
    this.target = target;
  }

  @Override
  public void onClick(android.view.View view) {
    target.showOrHideActivityinfo();
  }
}
