/*
 * Fills the seven view fields of an EvaluationHolder from its row layout and nulls them again in
 * reset. Each lookup goes through ButterKnife's required-view finder, whose description string
 * names the field in the failure message if the id is absent from the row.
 */
package com.briteria.mobile.fragment;

import butterknife.ButterKnife;

import com.briteria.mobile.R;

public class SupplierEvaluationFragment$EvaluationHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.briteria.mobile.fragment.SupplierEvaluationFragment.EvaluationHolder target, Object source) {
    target.shopScore = (android.widget.RatingBar) finder.findRequiredView(source, R.id.shop_score, "field 'shopScore'");
    target.tvPhone = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvComment = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'");
    target.tvCommentDate = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_comment_date, "field 'tvCommentDate'");
    target.tvThank = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_thank, "field 'tvThank'");
    // shopAppraisalView stays a plain View because the holder only changes its padding.
    target.shopAppraisalView = (android.view.View) finder.findRequiredView(source, R.id.llayout_custom_appraisal, "field 'shopAppraisalView'");
    target.llContainer = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.llayout_can_delete, "field 'llContainer'");
  }

  /**
   * Nulls exactly the fields set by inject and nothing else.
   */
  public static void reset(com.briteria.mobile.fragment.SupplierEvaluationFragment.EvaluationHolder target) {
    target.shopScore = null;
    target.tvPhone = null;
    target.tvComment = null;
    target.tvCommentDate = null;
    target.tvThank = null;
    target.shopAppraisalView = null;
    target.llContainer = null;
  }
}
