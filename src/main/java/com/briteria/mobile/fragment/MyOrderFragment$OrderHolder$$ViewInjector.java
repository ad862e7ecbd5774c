/*
 * Binds one order row's views to a MyOrderFragment.OrderHolder. inject finds each required id
 * inside the row's source view, casts it and stores it on the holder. It also gives the shop name
 * area a click listener that calls clickShopName. reset nulls the ten view fields again, and the
 * listener stays attached.
 */
package com.briteria.mobile.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.velvafen.mobile.library.view.CircleImageView;
import com.briteria.mobile.R;

public class MyOrderFragment$OrderHolder$$ViewInjector {
  public static void inject(Finder finder, final MyOrderFragment.OrderHolder target, Object source) {
    target.orderStatusTV = (TextView) finder.findRequiredView(source, R.id.tv_order_status, "field 'orderStatusTV'");
    target.leftPayTimeTV = (TextView) finder.findRequiredView(source, R.id.tv_left_pay_time, "field 'leftPayTimeTV'");
    target.orderTimeTV = (TextView) finder.findRequiredView(source, R.id.tv_order_time, "field 'orderTimeTV'");
    target.logoIV = (CircleImageView) finder.findRequiredView(source, R.id.lv_shop_logo, "field 'logoIV'");
    target.shopNameTV = (TextView) finder.findRequiredView(source, R.id.tv_shop_name, "field 'shopNameTV'");
    target.priceTV = (TextView) finder.findRequiredView(source, R.id.tv_price, "field 'priceTV'");
    target.goodsNameTV = (TextView) finder.findRequiredView(source, R.id.tv_goodsname, "field 'goodsNameTV'");
    // bottomView is stored as a plain View without a cast, since the holder only changes its
    // visibility.
    target.bottomView = finder.findRequiredView(source, R.id.ll_bottom_view, "field 'bottomView'");
    target.firstActionTV = (TextView) finder.findRequiredView(source, R.id.btn_first_action, "field 'firstActionTV'");
    target.secondActionTV = (TextView) finder.findRequiredView(source, R.id.btn_second_action, "field 'secondActionTV'");
    View view;
    // The shop name container has no field of its own. It is found only so the listener can be
    // attached, and reset leaves that listener in place.
    view = finder.findRequiredView(source, R.id.ll_shop_name, "method 'clickShopName'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View clicked
        ) {
          target.clickShopName();
        }
      });
  }

  public static void reset(MyOrderFragment.OrderHolder target) {
    target.orderStatusTV = null;
    target.leftPayTimeTV = null;
    target.orderTimeTV = null;
    target.logoIV = null;
    target.shopNameTV = null;
    target.priceTV = null;
    target.goodsNameTV = null;
    target.bottomView = null;
    target.firstActionTV = null;
    target.secondActionTV = null;
  }
}
