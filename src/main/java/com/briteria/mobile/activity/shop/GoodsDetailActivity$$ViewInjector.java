/*
 * Binds GoodsDetailActivity's views: the detail list and floating bar, the title and price row
 * with its count buttons, the cart panel with its list and totals, and the bottom cart bar. Seven
 * clicks go to the activity's back, count, cart, close and confirm handlers. reset clears every
 * stored view field but leaves the listeners in place.
 */
package com.briteria.mobile.activity.shop;

import android.view.View;
import butterknife.ButterKnife.Finder;

import com.briteria.mobile.R;

public class GoodsDetailActivity$$ViewInjector {
  public static void inject(Finder finder, final com.briteria.mobile.activity.shop.GoodsDetailActivity target, Object source) {
    View view;
    // Each lookup goes through the finder with the given source, so every id must be in that
    // layout, or injection stops with the quoted field name.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.top_float_view, "field 'topFloatView'");
    target.topFloatView = view;
    // The back arrow is kept as a field, and a tap on it finishes the screen through
    // finishActivity.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIV' and method 'finishActivity'");
    target.backIV = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.finishActivity();
        }
      });
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTV'");
    target.titleTV = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_goods_price, "field 'tvGoodsPrice'");
    target.tvGoodsPrice = (android.widget.TextView) view;
    // Minus is kept as a field so the activity can change it; its tap goes to minusGoods.
    view = finder.findRequiredView(source, R.id.iv_num_minus, "field 'ivNumMinus' and method 'minusGoods'");
    target.ivNumMinus = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.minusGoods();
        }
      });
    // tv_num and goods_detail_num_tv are separate views, each stored in its own field.
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.goods_detail_num_tv, "field 'goodsDetailNumTV'");
    target.goodsDetailNumTV = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.shopping_cart_lstv, "field 'shoppingCartLstv'");
    target.shoppingCartLstv = (android.widget.ListView) view;
    // Tapping the cart panel's own layout closes it; the close button further down calls the same
    // handler.
    view = finder.findRequiredView(source, R.id.shopping_cart_detail_ll, "field 'shoppingCartDetailLL' and method 'closeShoppingCartDetail'");
    target.shoppingCartDetailLL = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.closeShoppingCartDetail();
        }
      });
    // Totals, packing fee and empty-cart text are fields only, with no listeners.
    view = finder.findRequiredView(source, R.id.goods_total_price_tv, "field 'goodsTotalPriceTV'");
    target.goodsTotalPriceTV = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.package_fee_tv, "field 'packageFeeTV'");
    target.packageFeeTV = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.goods_total_price_ll, "field 'goodsTotalPriceLL'");
    target.goodsTotalPriceLL = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.no_goods_tv, "field 'noGoodsTV'");
    target.noGoodsTV = (android.widget.TextView) view;
    // The confirm text is stored, and a tap on it calls clickConfirmOrder.
    view = finder.findRequiredView(source, R.id.confirm_tv, "field 'confirmTV' and method 'clickConfirmOrder'");
    target.confirmTV = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.clickConfirmOrder();
        }
      });
    view = finder.findRequiredView(source, R.id.bottom_shopping_info_ll, "field 'bottomShoppingInfoLL'");
    target.bottomShoppingInfoLL = (android.widget.LinearLayout) view;
    // The cart button opens the panel through showShoppingCartDetail.
    view = finder.findRequiredView(source, R.id.bottom_shopping_cart_ib, "field 'bottomShoppingCartIB' and method 'showShoppingCartDetail'");
    target.bottomShoppingCartIB = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.showShoppingCartDetail();
        }
      });
    view = finder.findRequiredView(source, R.id.bottom_goods_num_tv, "field 'bottomGoodsNumTV'");
    target.bottomGoodsNumTV = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.bottom_shopping_cart_fl, "field 'bottomShoppingCartFL'");
    target.bottomShoppingCartFL = (android.widget.FrameLayout) view;
    // The busy label and the location icon are stored without listeners.
    view = finder.findRequiredView(source, R.id.shop_busy_tv, "field 'shopBusyTV'");
    target.shopBusyTV = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.location_iv, "field 'locationIV'");
    target.locationIV = (android.widget.ImageView) view;
    // The plus button has no field, only a click that goes to addGoods, so reset does not touch
    // it.
    view = finder.findRequiredView(source, R.id.iv_num_plus, "method 'addGoods'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.addGoods();
        }
      });
    // This is the second route to closeShoppingCartDetail, from the panel's close button; it is
    // not stored either.
    view = finder.findRequiredView(source, R.id.shopping_cart_details_ibt, "method 'closeShoppingCartDetail'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.closeShoppingCartDetail();
        }
      });
  }

  /**
   * Nulls the twenty-one view fields; the seven click listeners stay on their views.
   */
  public static void reset(com.briteria.mobile.activity.shop.GoodsDetailActivity target) {
    target.recyclerView = null;
    target.topFloatView = null;
    target.backIV = null;
    target.titleTV = null;
    target.tvGoodsPrice = null;
    target.ivNumMinus = null;
    target.tvNum = null;
    target.goodsDetailNumTV = null;
    target.shoppingCartLstv = null;
    target.shoppingCartDetailLL = null;
    target.goodsTotalPriceTV = null;
    target.packageFeeTV = null;
    target.goodsTotalPriceLL = null;
    target.noGoodsTV = null;
    target.confirmTV = null;
    target.bottomShoppingInfoLL = null;
    target.bottomShoppingCartIB = null;
    target.bottomGoodsNumTV = null;
    target.bottomShoppingCartFL = null;
    target.shopBusyTV = null;
    target.locationIV = null;
  }
}
