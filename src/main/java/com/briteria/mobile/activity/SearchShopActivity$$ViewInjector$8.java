/*
 * Touch listener for the recommendation list; like the other two list touch listeners, it closes
 * the soft keyboard and lets the list keep handling the event.
 */
package com.briteria.mobile.activity;

import android.view.MotionEvent;
import android.view.View;

final class SearchShopActivity$$ViewInjector$8 implements View.OnTouchListener {
  SearchShopActivity$$ViewInjector$8(SearchShopActivity activity) {
    this.activity = activity;
  }
  private final SearchShopActivity activity;

  @Override public boolean onTouch(
      View view,
      MotionEvent event) {
    return activity.touchHistoryLstvView();
  }
}
