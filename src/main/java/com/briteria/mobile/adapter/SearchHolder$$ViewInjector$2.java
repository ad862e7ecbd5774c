/*
 * Click listener that forwards a tap on the load-more goods frame to the holder's showAllGoods.
 */
package com.briteria.mobile.adapter;

final class SearchHolder$$ViewInjector$2 implements android.view.View.OnClickListener {
  final SearchHolder target;

    SearchHolder$$ViewInjector$2(SearchHolder target) {
    this.target = target;
  }

  @Override
  public void onClick(android.view.View view) {
    target.showAllGoods();
  }
}
