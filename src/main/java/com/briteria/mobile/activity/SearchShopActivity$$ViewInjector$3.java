/*
 * Item-click listener for the history list; it passes the raw position, which still counts the
 * list's header view, on to onHisoryItemClick, where that offset is removed.
 */
package com.briteria.mobile.activity;

import android.view.View;
import android.widget.AdapterView;

final class SearchShopActivity$$ViewInjector$3 implements AdapterView.OnItemClickListener {
  SearchShopActivity$$ViewInjector$3(SearchShopActivity activity) {
    this.activity = activity;
  }
  private final SearchShopActivity activity;

  @Override public void onItemClick(
      AdapterView<?> parent,
      View view,
      int position,
      long id) {
    activity.onHisoryItemClick(parent, view, position, id);
  }
}
