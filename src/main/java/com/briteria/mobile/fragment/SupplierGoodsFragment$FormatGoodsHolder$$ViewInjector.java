/*
 * Binds every view of one goods row to a FormatGoodsHolder and wires the minus and plus controls
 * to its minusGoods and addGoods handlers. reset nulls the bound fields again.
 */
package com.briteria.mobile.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.briteria.mobile.R;

public class SupplierGoodsFragment$FormatGoodsHolder$$ViewInjector {
  public static void inject(Finder finder, final com.briteria.mobile.fragment.SupplierGoodsFragment.FormatGoodsHolder target, Object source) {
    target.goodCategoryTV = ((TextView) finder.findRequiredView(source, R.id.category_tv, "field 'goodCategoryTV'"));
    target.logoIV = ((ImageView) finder.findRequiredView(source, R.id.logo_iv, "field 'logoIV'"));
    target.goodsNameTV = ((TextView) finder.findRequiredView(source, R.id.name, "field 'goodsNameTV'"));
    target.goodsIntroTV = ((TextView) finder.findRequiredView(source, R.id.intro_tv, "field 'goodsIntroTV'"));
    // The rating bar is stored in a field whose name ends in TV; bind sets its rating from the
    // goods' total score.
    target.goodsScoreTV = ((RatingBar) finder.findRequiredView(source, R.id.score_ratingbar, "field 'goodsScoreTV'"));
    target.salesTV = ((TextView) finder.findRequiredView(source, R.id.sales_tv, "field 'salesTV'"));
    target.goodsPriceTV = ((TextView) finder.findRequiredView(source, R.id.price_tv, "field 'goodsPriceTV'"));
    View view;
    // The minus image is both stored and given a listener, because bind and both click handlers
    // show or hide it by cart count.
    view = finder.findRequiredView(source, R.id.subtracting_num, "field 'numMinusIV' and method 'minusGoods'");
    target.numMinusIV = ((ImageView) view);
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.minusGoods();
        }
      });
    target.numTV = ((TextView) finder.findRequiredView(source, R.id.goods_num, "field 'numTV'"));
    // The divider is kept so bind can show it only together with the in-row category header.
    target.line = ((View) finder.findRequiredView(source, R.id.line, "field 'line'"));
    target.tvNoInventory = ((TextView) finder.findRequiredView(source, R.id.tv_no_inventory, "field 'tvNoInventory'"));
    target.llNum = ((LinearLayout) finder.findRequiredView(source, R.id.ll_num, "field 'llNum'"));
    target.contentView = ((View) finder.findRequiredView(source, R.id.ll_contentView, "field 'contentView'"));
    // The add control has no field, only a listener; addGoods raises the shown count and adds the
    // goods to the host's cart.
    finder.findRequiredView(source, R.id.add_num, "method 'addGoods'").setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.addGoods();
        }
      });
  }

  /**
   * The thirteen view fields are nulled; the listeners set in inject stay attached to their views.
   */
  public static void reset(com.briteria.mobile.fragment.SupplierGoodsFragment.FormatGoodsHolder target) {
    target.goodCategoryTV = null;
    target.logoIV = null;
    target.goodsNameTV = null;
    target.goodsIntroTV = null;
    target.goodsScoreTV = null;
    target.salesTV = null;
    target.goodsPriceTV = null;
    target.numMinusIV = null;
    target.numTV = null;
    target.line = null;
    target.tvNoInventory = null;
    target.llNum = null;
    target.contentView = null;
  }
}
