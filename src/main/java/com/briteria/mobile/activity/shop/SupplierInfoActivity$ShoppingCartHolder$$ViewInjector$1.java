/*
 * Click listener holding one ShoppingCartHolder; the holder injector attaches it to the view bound
 * to addGoods, so each click raises that row's count.
 */
package com.briteria.mobile.activity.shop;

import android.view.View;

final class SupplierInfoActivity$ShoppingCartHolder$$ViewInjector$1 implements View.OnClickListener
{
    final SupplierInfoActivity.ShoppingCartHolder holder;

    SupplierInfoActivity$ShoppingCartHolder$$ViewInjector$1(final SupplierInfoActivity.ShoppingCartHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(final View view)
    {
        holder.addGoods();
    }
}
