/*
 * Binds SupplierInfoActivity's view fields and click handlers to a view hierarchy, matching the
 * @InjectView and @OnClick annotations on the activity. inject looks up each view in source
 * through the ButterKnife finder and casts it to the field's type. For each view bound to a
 * handler, it attaches one of the numbered listener classes, which forwards clicks to the named
 * activity method. reset undoes only the field half by nulling the same fields, so any view access
 * through them afterwards fails.
 */
package com.briteria.mobile.activity.shop;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.velvafen.mobile.library.view.ViewPagerFixed;
import com.briteria.mobile.view.RoundImageView;

public class SupplierInfoActivity$$ViewInjector
{
    /**
     * findRequiredView fails with the quoted description when a view is missing, so the layout
     * must contain every listed view; otherwise inject stops partway, with the earlier fields
     * already set.
     */
    public static void inject(final ButterKnife.Finder finder, final SupplierInfoActivity activity, final Object source)
    {
        activity.titleTV = (TextView) finder.findRequiredView(source, 2131558489, "field 'titleTV'");
        activity.operateTimeTV = (TextView) finder.findRequiredView(source, 2131558617, "field 'operateTimeTV'");
        activity.broadcastTV = (TextView) finder.findRequiredView(source, 2131558619, "field 'broadcastTV'");
        // A view that is both a field and a click target is fetched once into view, then stored
        // and given its listener; the plain ones are assigned directly.
        View view;
        view = finder.findRequiredView(source, 2131558614, "field 'favouriteTV' and method \'clickFavouriteIv\'");
        activity.favouriteTV = (TextView) view;
        view.setOnClickListener(new SupplierInfoActivity$$ViewInjector$1(activity));
        activity.shopLogo = (RoundImageView) finder.findRequiredView(source, 2131558616, "field 'shopLogo'");
        activity.goodsDetailNumTV = (TextView) finder.findRequiredView(source, 2131558666, "field 'goodsDetailNumTV'");
        activity.shoppingCartLstv = (ListView) finder.findRequiredView(source, 2131558955, "field 'shoppingCartLstv'");
        // Both this view and the last one bound below call closeShoppingCartDetail, each through
        // its own listener instance.
        view = finder.findRequiredView(source, 2131558953, "field 'shoppingCartDetailLL' and method \'closeShoppingCartDetail\'");
        activity.shoppingCartDetailLL = (LinearLayout) view;
        view.setOnClickListener(new SupplierInfoActivity$$ViewInjector$2(activity));
        activity.goodsTotalPriceTV = (TextView) finder.findRequiredView(source, 2131558933, "field \'goodsTotalPriceTV\'");
        activity.packageFeeTV = (TextView) finder.findRequiredView(source, 2131558867, "field \'packageFeeTV\'");
        activity.goodsTotalPriceLL = (LinearLayout) finder.findRequiredView(source, 2131558932, "field \'goodsTotalPriceLL\'");
        activity.noGoodsTV = (TextView) finder.findRequiredView(source, 2131558934, "field \'noGoodsTV\'");
        activity.bottomFL = (FrameLayout) finder.findRequiredView(source, 2131558929, "field \'bottomFL\'");
        view = finder.findRequiredView(source, 2131558935, "field 'confirmTV' and method \'clickConfirmOrder\'");
        activity.confirmTV = (TextView) view;
        view.setOnClickListener(new SupplierInfoActivity$$ViewInjector$3(activity));
        activity.bottomShoppingInfoLL = (LinearLayout) finder.findRequiredView(source, 2131558930, "field \'bottomShoppingInfoLL\'");
        view = finder.findRequiredView(source, 2131558937, "field 'bottomShoppingCartIB' and method \'showShoppingCartDetail\'");
        activity.bottomShoppingCartIB = (ImageButton) view;
        view.setOnClickListener(new SupplierInfoActivity$$ViewInjector$4(activity));
        activity.bottomGoodsNumTV = (TextView) finder.findRequiredView(source, 2131558938, "field \'bottomGoodsNumTV\'");
        activity.bottomShoppingCartFL = (FrameLayout) finder.findRequiredView(source, 2131558936, "field \'bottomShoppingCartFL\'");
        activity.shopBusyTV = (TextView) finder.findRequiredView(source, 2131558939, "field \'shopBusyTV\'");
        activity.locationIV = (ImageView) finder.findRequiredView(source, 2131558931, "field 'locationIV'");
        activity.mPager = (ViewPagerFixed) finder.findRequiredView(source, 2131558620, "field \'mPager\'");
        activity.mSlidingTabs = (PagerSlidingTabStrip) finder.findRequiredView(source, 2131558596, "field \'mSlidingTabs\'");
        // These four views carry only a click handler and no field, so reset has nothing to clear
        // for them.
        finder.findRequiredView(source, 2131558556, "method \'finishActivity\'").setOnClickListener(new SupplierInfoActivity$$ViewInjector$5(activity));
        finder.findRequiredView(source, 2131558618, "method \'clickShopBroadcast\'").setOnClickListener(new SupplierInfoActivity$$ViewInjector$6(activity));
        finder.findRequiredView(source, 2131558615, "method \'shareShop\'").setOnClickListener(new SupplierInfoActivity$$ViewInjector$7(activity));
        finder.findRequiredView(source, 2131558954, "method \'closeShoppingCartDetail\'").setOnClickListener(new SupplierInfoActivity$$ViewInjector$8(activity));
    }

    /**
     * Nulls all 22 view fields that inject set. The listeners stay attached to their views and
     * keep their reference to the activity.
     */
    public static void reset(final SupplierInfoActivity activity)
    {
        activity.titleTV = null;
        activity.operateTimeTV = null;
        activity.broadcastTV = null;
        activity.favouriteTV = null;
        activity.shopLogo = null;
        activity.goodsDetailNumTV = null;
        activity.shoppingCartLstv = null;
        activity.shoppingCartDetailLL = null;
        activity.goodsTotalPriceTV = null;
        activity.packageFeeTV = null;
        activity.goodsTotalPriceLL = null;
        activity.noGoodsTV = null;
        activity.bottomFL = null;
        activity.confirmTV = null;
        activity.bottomShoppingInfoLL = null;
        activity.bottomShoppingCartIB = null;
        activity.bottomGoodsNumTV = null;
        activity.bottomShoppingCartFL = null;
        activity.shopBusyTV = null;
        activity.locationIV = null;
        activity.mPager = null;
        activity.mSlidingTabs = null;
    }
}
