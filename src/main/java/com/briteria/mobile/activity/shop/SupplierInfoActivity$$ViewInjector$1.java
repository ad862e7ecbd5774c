/*
 * Click listener holding one SupplierInfoActivity; the injector attaches it to favouriteTV, and
 * every click calls clickFavouriteIv whatever view is passed.
 */
package com.briteria.mobile.activity.shop;

import android.view.View;

final class SupplierInfoActivity$$ViewInjector$1 implements View.OnClickListener
{
    final SupplierInfoActivity activity;

    SupplierInfoActivity$$ViewInjector$1(final SupplierInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view)
    {
        activity.clickFavouriteIv();
    }
}
