/*
 * Passes each in-progress text change of the search input to SearchShopActivity.onEditTextChanged
 * with the same four arguments; the before and after callbacks are left empty, so only
 * onTextChanged reaches the activity.
 */
package com.briteria.mobile.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchShopActivity$$ViewInjector$1 implements TextWatcher {
  SearchShopActivity$$ViewInjector$1(SearchShopActivity activity) {
    this.activity = activity;
  }
  private final SearchShopActivity activity;

  @Override public void onTextChanged(
      CharSequence s,
      int start,
      int before,
      int count) {
    activity.onEditTextChanged(s, start, before, count);
  }

  @Override public void beforeTextChanged(
      CharSequence s,
      int start,
      int count,
      int after) {
  }

  @Override public void afterTextChanged(
      Editable s) {
  }
}
