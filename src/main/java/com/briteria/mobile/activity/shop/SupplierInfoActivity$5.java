package com.briteria.mobile.activity.shop;

import android.content.DialogInterface;

class SupplierInfoActivity$5
    implements DialogInterface.OnDismissListener
{
    final SupplierInfoActivity activity;

    SupplierInfoActivity$5(SupplierInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // Lets back presses save the cart again.
        activity.shareDialogShowing = false;
    }
}
