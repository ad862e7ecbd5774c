/*
 * Click listener holding one SupplierInfoActivity; the injector attaches it to
 * bottomShoppingCartIB, and each click calls showShoppingCartDetail to open the cart list.
 */
package com.briteria.mobile.activity.shop;

import android.view.View;

final class SupplierInfoActivity$$ViewInjector$4 implements View.OnClickListener
{
    final SupplierInfoActivity activity;

    SupplierInfoActivity$$ViewInjector$4(final SupplierInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view)
    {
        activity.showShoppingCartDetail();
    }
}
