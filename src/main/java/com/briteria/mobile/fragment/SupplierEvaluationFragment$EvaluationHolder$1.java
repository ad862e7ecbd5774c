package com.briteria.mobile.fragment;

import com.briteria.mobile.pojo.GoodsEvaluation;

class SupplierEvaluationFragment$EvaluationHolder$1 implements android.view.View.OnClickListener {
  final SupplierEvaluationFragment$EvaluationHolder holder;
  final java.util.List goodsList;

  SupplierEvaluationFragment$EvaluationHolder$1(final com.briteria.mobile.fragment.SupplierEvaluationFragment$EvaluationHolder holder_, final java.util.List goodsList_) {
    holder = holder_;
    goodsList = goodsList_;
  }

  /**
   * The last child is the "show more" view, because bind adds it after the first three goods.
   * Removing it first keeps the new goods in order.
   */
  @Override
  public void onClick(android.view.View view) {
    // Replace the "show more" view with the remaining goods
    holder.llContainer.removeViewAt(holder.llContainer.getChildCount() - 1);
    // Starts at index 3 because indexes 0 to 2 are already shown. With 5 goods, this adds items 3
    // and 4.
    for (int i = 3; i < goodsList.size(); i++) {
      holder.addGoodsView((GoodsEvaluation)goodsList.get(i));
    }
  }
}
