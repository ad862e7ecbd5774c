/*
 * Binds one order status row's views to its holder's fields and sends taps on the call, pay,
 * evaluate and refund views to the holder's own methods. Each inject call builds listeners that
 * capture that one holder, so every row answers only for itself. reset nulls all thirteen fields
 * but leaves those listeners on the views. Ids and fields are not paired by name: imgHot feeds
 * payTV, textPrice feeds leftPayTimeTV and ripple_adapter_commodity feeds evaluateTV. Change an id
 * or a field only together with its partner.
 */
package com.briteria.mobile.fragment;

import android.view.View;
import butterknife.ButterKnife.Finder;

import com.briteria.mobile.R;

public class OrderStatusFragment$OrderStatusHolder$$ViewInjector {
  public static void inject(Finder finder, final com.briteria.mobile.fragment.OrderStatusFragment.OrderStatusHolder target, Object source) {
    View view;
    // lineUp, lineDown and divider are stored as plain View with no cast, so any view type fits
    // these ids.
    view = finder.findRequiredView(source, R.id.imgLineTop, "field 'lineUp'");
    target.lineUp = view;
    view = finder.findRequiredView(source, R.id.imgStatus, "field 'orderStatusIV'");
    target.orderStatusIV = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.lineBottom, "field 'lineDown'");
    target.lineDown = view;
    view = finder.findRequiredView(source, R.id.textTitle, "field 'statusDescTV'");
    target.statusDescTV = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.defaultCat, "field 'statusInfoTV'");
    target.statusInfoTV = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.displayInfo, "field 'timeTV'");
    target.timeTV = (android.widget.TextView) view;
    // The handler ignores the clicked view and calls callPhone on the holder this listener
    // captured.
    view = finder.findRequiredView(source, R.id.imgAward, "field 'orderCallIV' and method 'callPhone'");
    target.orderCallIV = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.callPhone();
        }
      });
    // imgHot is cast to TextView. If the layout put an ImageView at this id, this cast would throw
    // ClassCastException while the row is being bound.
    view = finder.findRequiredView(source, R.id.imgHot, "field 'payTV' and method 'payOrder'");
    target.payTV = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.payOrder();
        }
      });
    view = finder.findRequiredView(source, R.id.textPrice, "field 'leftPayTimeTV'");
    target.leftPayTimeTV = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textDistance, "field 'statusInfoEmTV'");
    target.statusInfoEmTV = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ripple_adapter_commodity, "field 'evaluateTV' and method 'evaluateOrder'");
    target.evaluateTV = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.evaluateOrder();
        }
      });
    view = finder.findRequiredView(source, R.id.lineDivider, "field 'divider'");
    target.divider = view;
    view = finder.findRequiredView(source, R.id.clickRefund, "field 'clickRefundTV' and method 'clickRefund'");
    target.clickRefundTV = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.clickRefund();
        }
      });
  }

  /**
   * Nulls exactly the thirteen fields inject sets, so it must change together with inject.
   */
  public static void reset(com.briteria.mobile.fragment.OrderStatusFragment.OrderStatusHolder target) {
    target.lineUp = null;
    target.orderStatusIV = null;
    target.lineDown = null;
    target.statusDescTV = null;
    target.statusInfoTV = null;
    target.timeTV = null;
    target.orderCallIV = null;
    target.payTV = null;
    target.leftPayTimeTV = null;
    target.statusInfoEmTV = null;
    target.evaluateTV = null;
    target.divider = null;
    target.clickRefundTV = null;
  }
}
