package com.briteria.mobile.fragment;

import com.briteria.mobile.pojo.GoodsEvaluation;

/**
 * Opens the goods detail page for the tapped goods row.
 */
class SupplierEvaluationFragment$EvaluationHolder$2 implements android.view.View.OnClickListener {
  final SupplierEvaluationFragment$EvaluationHolder holder;
  final GoodsEvaluation evaluation;

  SupplierEvaluationFragment$EvaluationHolder$2(final com.briteria.mobile.fragment.SupplierEvaluationFragment$EvaluationHolder holder_, final GoodsEvaluation evaluation_) {
    holder = holder_;
    evaluation = evaluation_;
  }

  @Override
  public void onClick(android.view.View view) {
    // Goes through the hosting SupplierInfoActivity that was captured in init.
    holder.activity.openGoodsDetail(evaluation.getGoodsId());
  }
}
