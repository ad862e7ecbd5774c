/*
 * Binds one cart row: inject fills the holder's three text fields from source and attaches the two
 * listeners that forward to addGoods and minusGoods; reset nulls the three fields but leaves the
 * listeners in place.
 */
package com.briteria.mobile.activity.shop;

import android.widget.TextView;

import butterknife.ButterKnife;

public class SupplierInfoActivity$ShoppingCartHolder$$ViewInjector
{
    /**
     * Each call creates a new pair of listener instances tied to the given holder, so clicks reach
     * only that holder's current goods.
     */
    public static void inject(final ButterKnife.Finder finder, final SupplierInfoActivity.ShoppingCartHolder holder, final Object source)
    {
        holder.goodsTV = (TextView) finder.findRequiredView(source, 2131558810, "field 'goodsTV'");
        holder.priceTV = (TextView) finder.findRequiredView(source, 2131558762, "field 'priceTV'");
        holder.numTV = (TextView) finder.findRequiredView(source, 2131558560, "field 'numTV'");
        finder.findRequiredView(source, 2131558812, "method 'addGoods'").setOnClickListener(new SupplierInfoActivity$ShoppingCartHolder$$ViewInjector$1(holder));
        finder.findRequiredView(source, 2131558811, "method 'minusGoods'").setOnClickListener(new SupplierInfoActivity$ShoppingCartHolder$$ViewInjector$2(holder));
    }

    public static void reset(final SupplierInfoActivity.ShoppingCartHolder holder)
    {
        holder.goodsTV = null;
        holder.priceTV = null;
        holder.numTV = null;
    }
}
