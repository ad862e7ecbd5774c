/*
 * Click listener that keeps a fragment reference and forwards each click to its clickReLoad, which
 * swaps the reload panel for loading and retries.
 */
package com.briteria.mobile.fragment;

final class SupplierEvaluationFragment$$ViewInjector$1 implements android.view.View.OnClickListener {
  final com.briteria.mobile.fragment.SupplierEvaluationFragment fragment;
  SupplierEvaluationFragment$$ViewInjector$1(com.briteria.mobile.fragment.SupplierEvaluationFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(android.view.View view) {
    fragment.clickReLoad();
  }
}
