/*
 * Item-click listener for the search result list, forwarding to the activity's onItemClick, which
 * subtracts header views before opening the clicked supplier's detail screen.
 */
package com.briteria.mobile.activity;

import android.view.View;
import android.widget.AdapterView;

final class SearchShopActivity$$ViewInjector$5 implements AdapterView.OnItemClickListener {
  SearchShopActivity$$ViewInjector$5(SearchShopActivity activity) {
    this.activity = activity;
  }
  private final SearchShopActivity activity;

  @Override public void onItemClick(
      AdapterView<?> parent,
      View view,
      int position,
      long id) {
    activity.onItemClick(parent, view, position, id);
  }
}
