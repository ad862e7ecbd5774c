/*
 * Connects a SearchHolder's widget fields to the child views of a shop list item, and later
 * releases them. inject looks up each view by resource id through the ButterKnife Finder and casts
 * it to the field's widget type. It also attaches the two click listeners that send taps back to
 * the holder. reset nulls the same sixteen fields so the holder no longer refers to the row's
 * views.
 */
package com.briteria.mobile.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.briteria.mobile.R;

public class SearchHolder$$ViewInjector {
  /**
   * ButterKnife's findRequiredView throws when the id is missing from source. The last argument
   * names the field, and any bound method, for that error message.
   */
  public static void inject(butterknife.ButterKnife.Finder finder, final com.briteria.mobile.adapter.SearchHolder target, Object source) {
    // Reused for the two lookups that need both the field assignment and a click listener.
    View view;
    target.shopLogoIV = (ImageView) finder.findRequiredView(source, R.id.shop_logo, "field 'shopLogoIV'");
    target.newShopIV = (ImageView) finder.findRequiredView(source, R.id.iv_is_newshop, "field 'newShopIV'");
    target.shopNameTV = (TextView) finder.findRequiredView(source, R.id.shop_name, "field 'shopNameTV'");
    target.upToSendPriceTV = (TextView) finder.findRequiredView(source, R.id.delivery_price, "field 'upToSendPriceTV'");
    target.shopScore = (RatingBar) finder.findRequiredView(source, R.id.ratingbar_score, "field 'shopScore'");
    target.salesTV = (TextView) finder.findRequiredView(source, R.id.shop_sell, "field 'salesTV'");
    target.deliveryFeeTV = (TextView) finder.findRequiredView(source, R.id.shop_delivery_price, "field 'deliveryFeeTV'");
    target.shopStatusTV = (TextView) finder.findRequiredView(source, R.id.shop_status, "field 'shopStatusTV'");
    target.shopMsgTV = (TextView) finder.findRequiredView(source, R.id.shop_operate_time, "field 'shopMsgTV'");
    target.shopActivityLL = (LinearLayout) finder.findRequiredView(source, R.id.shop_activity, "field 'shopActivityLL'");
    target.tvActivityNum = (TextView) finder.findRequiredView(source, R.id.tv_activity_num, "field 'tvActivityNum'");
    // The same frame becomes flActivityNum and gets the listener, so tapping it runs
    // showOrHideActivityinfo.
    view = finder.findRequiredView(source, R.id.fl_activity_num, "field 'flActivityNum' and method 'showOrHideActivityinfo'");
    target.flActivityNum = (FrameLayout) view;
    view.setOnClickListener(new SearchHolder$$ViewInjector$1(target));
    target.ivPreferablyShop = (ImageView) finder.findRequiredView(source, R.id.iv_preferably_shop, "field 'ivPreferablyShop'");
    target.goodsLL = (LinearLayout) finder.findRequiredView(source, R.id.ll_goods_list, "field 'goodsLL'");
    // Likewise the load-more frame is stored as loadMoreFL and wired to showAllGoods.
    view = finder.findRequiredView(source, R.id.fl_load_more_goods, "field 'loadMoreFL' and method 'showAllGoods'");
    target.loadMoreFL = (FrameLayout) view;
    view.setOnClickListener(new SearchHolder$$ViewInjector$2(target));
    target.loadMoreGoodsTV = (TextView) finder.findRequiredView(source, R.id.tv_load_more_goods, "field 'loadMoreGoodsTV'");
  }

  /**
   * Clears each field set by inject. The listeners already attached to the views stay on them.
   */
  public static void reset(com.briteria.mobile.adapter.SearchHolder target) {
    target.shopLogoIV = null;
    target.newShopIV = null;
    target.shopNameTV = null;
    target.upToSendPriceTV = null;
    target.shopScore = null;
    target.salesTV = null;
    target.deliveryFeeTV = null;
    target.shopStatusTV = null;
    target.shopMsgTV = null;
    target.shopActivityLL = null;
    target.tvActivityNum = null;
    target.flActivityNum = null;
    target.ivPreferablyShop = null;
    target.goodsLL = null;
    target.loadMoreFL = null;
    target.loadMoreGoodsTV = null;
  }
}
