/*
 * Click listener holding one SupplierInfoActivity; the injector attaches it to
 * shoppingCartDetailLL, and each click calls closeShoppingCartDetail to hide the cart list.
 */
package com.briteria.mobile.activity.shop;

import android.view.View;

final class SupplierInfoActivity$$ViewInjector$2 implements View.OnClickListener
{
    final SupplierInfoActivity activity;

    SupplierInfoActivity$$ViewInjector$2(final SupplierInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view)
    {
        activity.closeShoppingCartDetail();
    }
}
