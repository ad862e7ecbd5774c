package com.briteria.mobile.activity.shop;

import android.app.Activity;
import android.app.ProgressDialog;

import com.velvafen.mobile.library.pojo.ResponseBody;
import com.briteria.mobile.http.BriteriaCallback;
import com.briteria.mobile.pojo.SupplierInfo;

/**
 * Applies a reloaded supplier to the page, the pager adapter and the goods fragment.
 */
class SupplierInfoActivity$MyReceiver$1 extends BriteriaCallback
{
    final SupplierInfoActivity$MyReceiver receiver;

    SupplierInfoActivity$MyReceiver$1(final SupplierInfoActivity$MyReceiver receiver, Activity activity, ProgressDialog progressDialog, boolean isShow)
    {
        super(activity, progressDialog, isShow);
        this.receiver = receiver;
    }

    @Override
    public void onBodyOk(final ResponseBody responseBody)
    {
        receiver.activity.supplierInfo = responseBody.getContentAs(SupplierInfo.class);
        receiver.activity.bindSupplierInfo();
        receiver.activity.pagerAdapter.setSupplierInfo(receiver.activity.supplierInfo);
        receiver.activity.getGoodsFragment().updateSupplierInfo(receiver.activity.supplierInfo);
        // A cart list that does not exist yet loads fresh items when it is created, so the flag
        // matters only when the list exists.
        if (receiver.activity.cartAdapter != null)
            receiver.activity.cartChanged = true;
    }
}
