/*
 * Click listener holding one SupplierInfoActivity; each click calls clickShopBroadcast, which
 * opens AnnounceActivity with the broadcast text currently shown.
 */
package com.briteria.mobile.activity.shop;

import android.view.View;

final class SupplierInfoActivity$$ViewInjector$6 implements View.OnClickListener
{
    final SupplierInfoActivity activity;

    SupplierInfoActivity$$ViewInjector$6(final SupplierInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view)
    {
        activity.clickShopBroadcast();
    }
}
