/*
 * Item-click listener for the recommendation list, forwarding to onRecommendItemClick, which
 * removes the recommendation header from the position before opening the clicked supplier's detail
 * screen.
 */
package com.briteria.mobile.activity;

import android.view.View;
import android.widget.AdapterView;

final class SearchShopActivity$$ViewInjector$7 implements AdapterView.OnItemClickListener {
  SearchShopActivity$$ViewInjector$7(SearchShopActivity activity) {
    this.activity = activity;
  }
  private final SearchShopActivity activity;

  @Override public void onItemClick(
      AdapterView<?> parent,
      View view,
      int position,
      long id) {
    activity.onRecommendItemClick(parent, view, position, id);
  }
}
