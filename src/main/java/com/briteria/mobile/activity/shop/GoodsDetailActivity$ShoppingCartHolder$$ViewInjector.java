/*
 * Binds one cart row of GoodsDetailActivity: the name, price and count texts, plus that row's own
 * plus and minus buttons.
 */
package com.briteria.mobile.activity.shop;

import android.view.View;
import butterknife.ButterKnife.Finder;

import com.briteria.mobile.R;

public class GoodsDetailActivity$ShoppingCartHolder$$ViewInjector {
  public static void inject(Finder finder, final com.briteria.mobile.activity.shop.GoodsDetailActivity.ShoppingCartHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_good_name, "field 'goodsTV'");
    target.goodsTV = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'priceTV'");
    target.priceTV = (android.widget.TextView) view;
    // This uses the same id as the activity's count view, but the lookup runs in this row's
    // source, so it finds the row's own view.
    view = finder.findRequiredView(source, R.id.tv_num, "field 'numTV'");
    target.numTV = (android.widget.TextView) view;
    // The row's plus and minus call this holder's addGoods and minusGoods, not the activity's
    // methods of the same names.
    view = finder.findRequiredView(source, R.id.iv_item_num_plus, "method 'addGoods'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.addGoods();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_item_num_minus, "method 'minusGoods'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.minusGoods();
        }
      });
  }

  /**
   * The two buttons have no fields, so only the three texts are cleared.
   */
  public static void reset(com.briteria.mobile.activity.shop.GoodsDetailActivity.ShoppingCartHolder target) {
    target.goodsTV = null;
    target.priceTV = null;
    target.numTV = null;
  }
}
