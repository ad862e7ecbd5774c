/*
 * Click listener for the clear icon; it calls the activity's clearSearchInput, which empties the
 * search field.
 */
package com.briteria.mobile.activity;

import android.view.View;

final class SearchShopActivity$$ViewInjector$2 implements View.OnClickListener {
  SearchShopActivity$$ViewInjector$2(SearchShopActivity activity) {
    this.activity = activity;
  }
  private final SearchShopActivity activity;

  @Override public void onClick(
      View view) {
    activity.clearSearchInput();
  }
}
