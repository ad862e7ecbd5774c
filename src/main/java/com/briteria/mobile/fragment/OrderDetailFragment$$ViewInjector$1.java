/*
 * Click listener that forwards each click on its view to the fragment's clickShopName method.
 */
package com.briteria.mobile.fragment;

import android.view.View;

final class OrderDetailFragment$$ViewInjector$1 implements View.OnClickListener {
  final OrderDetailFragment target;

  OrderDetailFragment$$ViewInjector$1(OrderDetailFragment target) {
    this.target = target;
  }

  @Override public void onClick(View view) {
    target.clickShopName();
  }
}
