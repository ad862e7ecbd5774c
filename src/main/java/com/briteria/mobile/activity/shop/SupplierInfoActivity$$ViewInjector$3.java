/*
 * Click listener holding one SupplierInfoActivity; the injector attaches it to confirmTV, and each
 * click calls clickConfirmOrder, which checks login before ordering.
 */
package com.briteria.mobile.activity.shop;

import android.view.View;

final class SupplierInfoActivity$$ViewInjector$3 implements View.OnClickListener
{
    final SupplierInfoActivity activity;

    SupplierInfoActivity$$ViewInjector$3(final SupplierInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view)
    {
        activity.clickConfirmOrder();
    }
}
