/*
 * Click listener holding one ShoppingCartHolder; the holder injector attaches it to the view bound
 * to minusGoods, which lowers the row's count and drops the row at zero.
 */
package com.briteria.mobile.activity.shop;

import android.view.View;

final class SupplierInfoActivity$ShoppingCartHolder$$ViewInjector$2 implements View.OnClickListener
{
    final SupplierInfoActivity.ShoppingCartHolder holder;

    SupplierInfoActivity$ShoppingCartHolder$$ViewInjector$2(final SupplierInfoActivity.ShoppingCartHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(final View view)
    {
        holder.minusGoods();
    }
}
