/*
 * Binds the view fields of a SupplierHolder to views found by id in a source, and unbinds them
 * again. inject looks up each required view through ButterKnife's Finder, casts it to the field's
 * type and assigns it. It also gives the activity-count frame a click listener that toggles the
 * activity list. reset sets the same fields back to null. inject must run before the holder reads
 * any field, because the holder's own code uses them without null checks.
 */
package com.briteria.mobile.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.briteria.mobile.R;

public class SupplierHolder$$ViewInjector {
    /**
     * The text passed with each lookup names the field, and for the frame also the click method,
     * in the error reported when that id is missing from source.
     */
    public static void inject(Finder finder, SupplierHolder target, Object source) {
        target.shopLogoIV = (ImageView) finder.findRequiredView(source, R.id.iv_shop_logo, "field 'shopLogoIV'");
        target.newShopIV = (ImageView) finder.findRequiredView(source, R.id.iv_new_shop, "field 'newShopIV'");
        target.shopNameTV = (TextView) finder.findRequiredView(source, R.id.tv_shop_name, "field 'shopNameTV'");
        target.upToSendPriceTV = (TextView) finder.findRequiredView(source, R.id.tv_up_to_send_price, "field 'upToSendPriceTV'");
        target.shopScore = (RatingBar) finder.findRequiredView(source, R.id.rb_shop_score, "field 'shopScore'");
        target.salesTV = (TextView) finder.findRequiredView(source, R.id.tv_sales, "field 'salesTV'");
        target.deliveryFeeTV = (TextView) finder.findRequiredView(source, R.id.tv_delivery_fee, "field 'deliveryFeeTV'");
        target.shopStatusTV = (TextView) finder.findRequiredView(source, R.id.tv_shop_status, "field 'shopStatusTV'");
        target.shopMsgTV = (TextView) finder.findRequiredView(source, R.id.tv_shop_msg, "field 'shopMsgTV'");
        target.dividingLine = finder.findRequiredView(source, R.id.view_dividing_line, "field 'dividingLine'");
        target.shopActivityLL = (LinearLayout) finder.findRequiredView(source, R.id.ll_shop_activity, "field 'shopActivityLL'");
        target.tvActivityNum = (TextView) finder.findRequiredView(source, R.id.tv_activity_num, "field 'tvActivityNum'");
        // This view is stored in a field and also wired for clicks, which reach toggleActivities
        // through the listener, which keeps a reference to target.
        View view = finder.findRequiredView(source, R.id.fl_activity_num, "field 'flActivityNum' and method 'showOrHideActivityinfo'");
        target.flActivityNum = (FrameLayout) view;
        view.setOnClickListener(new SupplierHolder$$ViewInjector$1(target));
        target.ivPreferablyShop = (ImageView) finder.findRequiredView(source, R.id.iv_preferably_shop, "field 'ivPreferablyShop'");
    }

    /**
     * After reset, binding a supplier dereferences these null fields and throws
     * NullPointerException until inject runs again.
     */
    public static void reset(SupplierHolder target) {
        target.shopLogoIV = null;
        target.newShopIV = null;
        target.shopNameTV = null;
        target.upToSendPriceTV = null;
        target.shopScore = null;
        target.salesTV = null;
        target.deliveryFeeTV = null;
        target.shopStatusTV = null;
        target.shopMsgTV = null;
        target.dividingLine = null;
        target.shopActivityLL = null;
        target.tvActivityNum = null;
        target.flActivityNum = null;
        target.ivPreferablyShop = null;
    }
}
