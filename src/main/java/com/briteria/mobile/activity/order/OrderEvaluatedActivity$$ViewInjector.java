/*
 * Binds OrderEvaluatedActivity's two rating bars, two comment text views and goods container to
 * views in the given source. All five use required lookups, so a layout missing any of these ids
 * fails in inject.
 */
package com.briteria.mobile.activity.order;

import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.briteria.mobile.R;

public class OrderEvaluatedActivity$$ViewInjector {
  public static void inject(Finder finder, final com.briteria.mobile.activity.order.OrderEvaluatedActivity target, Object source) {
    target.deliveryScore = (RatingBar) finder.findRequiredView(source, R.id.delivery_grade, "field 'deliveryScore'");
    target.expressEvaluationTV = (TextView) finder.findRequiredView(source, R.id.express_op, "field 'expressEvaluationTV'");
    target.ratingBarShop = (RatingBar) finder.findRequiredView(source, R.id.ratingBar_shop, "field 'ratingBarShop'");
    target.shopEvaluation = (TextView) finder.findRequiredView(source, R.id.shop_op, "field 'shopEvaluation'");
    target.goodsContainer = (LinearLayout) finder.findRequiredView(source, R.id.goodsContainer, "field 'goodsContainer'");
  }

  /**
   * Clears exactly the fields inject set, so the activity releases its view references once
   * unbound.
   */
  public static void reset(com.briteria.mobile.activity.order.OrderEvaluatedActivity target) {
    target.deliveryScore = null;
    target.expressEvaluationTV = null;
    target.ratingBarShop = null;
    target.shopEvaluation = null;
    target.goodsContainer = null;
  }
}
