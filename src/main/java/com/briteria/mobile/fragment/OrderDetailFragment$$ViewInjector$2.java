/*
 * Click listener that forwards each click on its view to the fragment's clickReLoad, which
 * restarts the order request.
 */
package com.briteria.mobile.fragment;

import android.view.View;

final class OrderDetailFragment$$ViewInjector$2 implements View.OnClickListener {
  final OrderDetailFragment target;

  OrderDetailFragment$$ViewInjector$2(OrderDetailFragment target) {
    this.target = target;
  }

  @Override public void onClick(View view) {
    target.clickReLoad();
  }
}
