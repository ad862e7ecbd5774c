/*
 * Click listener holding one SupplierInfoActivity; the injector attaches it to the view bound to
 * finishActivity, which runs onBackPressed.
 */
package com.briteria.mobile.activity.shop;

import android.view.View;

final class SupplierInfoActivity$$ViewInjector$5 implements View.OnClickListener
{
    final SupplierInfoActivity activity;

    SupplierInfoActivity$$ViewInjector$5(final SupplierInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view)
    {
        activity.finishActivity();
    }
}
