/*
 * Binds the views of EvaluateOrderActivity from a source through the Finder. inject puts four
 * required views into activity fields and attaches click listeners to two more views that are not
 * stored. reset nulls those four fields.
 */
package com.briteria.mobile.activity.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.velvafen.mobile.library.view.ViewPagerFixed;

public class EvaluateOrderActivity$$ViewInjector {
  public static void inject(Finder finder, final com.briteria.mobile.activity.order.EvaluateOrderActivity target, Object source) {
    target.pagerEvaluate = (ViewPagerFixed) finder.findRequiredView(source, 2131558546, "field 'pagerEvaluate'");
    target.completeLL = (LinearLayout) finder.findRequiredView(source, 2131558547, "field 'completeLL'");
    // This field keeps the plain View type, so no cast is needed.
    target.finishEvaluateFL = finder.findRequiredView(source, 2131558548, "field 'finishEvaluateFL'");
    target.evaluateProgressTV = (TextView) finder.findRequiredView(source, 2131558549, "field 'evaluateProgressTV'");
    View view;
    // These two views are looked up only to attach listeners. Finish calls onFinishClick, and
    // continue calls onContinueClick.
    view = finder.findRequiredView(source, 2131558550, "method 'clickFinishTV'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(android.view.View p0) {
        target.onFinishClick();
      }
    });
    view = finder.findRequiredView(source, 2131558551, "method 'clickContinueTV'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(android.view.View p0) {
        target.onContinueClick();
      }
    });
  }

  /**
   * Only the four stored fields are cleared; the listeners stay on their views.
   */
  public static void reset(com.briteria.mobile.activity.order.EvaluateOrderActivity target) {
    target.pagerEvaluate = null;
    target.completeLL = null;
    target.finishEvaluateFL = null;
    target.evaluateProgressTV = null;
  }
}
