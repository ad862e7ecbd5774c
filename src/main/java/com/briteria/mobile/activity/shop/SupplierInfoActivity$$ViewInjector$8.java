/*
 * Second listener that calls closeShoppingCartDetail on its SupplierInfoActivity; the injector
 * attaches it to a view other than shoppingCartDetailLL, so both dismiss the cart list.
 */
package com.briteria.mobile.activity.shop;

import android.view.View;

final class SupplierInfoActivity$$ViewInjector$8 implements View.OnClickListener
{
    final SupplierInfoActivity activity;

    SupplierInfoActivity$$ViewInjector$8(final SupplierInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view)
    {
        activity.closeShoppingCartDetail();
    }
}
