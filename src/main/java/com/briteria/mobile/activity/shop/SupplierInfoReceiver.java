/*
 * Reacts to two broadcasts for SupplierInfoActivity. A confirmed order clears that supplier's cart
 * and closes the page. A reload request fetches the supplier again and pushes the new data into
 * the page, its pager adapter and its goods fragment.
 */
package com.briteria.mobile.activity.shop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.briteria.mobile.http.BriteriaApi;
import com.briteria.mobile.http.BriteriaCallback;
import com.briteria.mobile.pojo.ShoppingCart;
import com.briteria.mobile.pojo.SupplierInfo;
import com.briteria.mobile.utils.WaitDialogs;
import com.velvafen.mobile.library.pojo.ResponseBody;

/**
 * Handles the two actions it is registered for: order_confirmed and reload_data.
 */
class SupplierInfoReceiver extends BroadcastReceiver
{
    /**
     * The page this receiver acts on; its supplier id, log values and cart are read from it.
     */
    final SupplierInfoActivity activity;

    SupplierInfoReceiver(final SupplierInfoActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        if ("order_confirmed".equals(intent.getAction()))
        {
            // The stored and local carts are emptied before finishing, so the confirmed goods are
            // not kept in the cart.
            ShoppingCart.get().removeShoppingInfo(activity.supplierId);

            // The in-memory cart may not exist yet, hence the null check before clearing it.
            if (activity.shoppingGoods != null)
            {
                activity.shoppingGoods.clear();
            }

            activity.finish();
        }
        else
        {
            // Any other action is reload_data. The cart panel closes and the supplier is fetched
            // again with a wait dialog.
            activity.closeShoppingCartDetail();
            // Same query as the initial load, with the supplier id and the stored logObject
            // values, but asynchronous through a callback.
            BriteriaApi.getRestClientV2_0().getSupplierInfo(activity.supplierId, activity.logObject.cate, activity.logObject.nav, activity.logObject.filter, activity.logObject.sort, activity.logObject.pos, activity.logObject.entry, activity.logObject.requestId,
                    new ReloadCallback(this, activity.getActivity(), WaitDialogs.createWaitDialog(activity.getActivity()), true));
        }
    }

    /**
     * Applies a reloaded supplier to the page, the pager adapter and the goods fragment.
     */
    static class ReloadCallback extends BriteriaCallback
    {
        final SupplierInfoReceiver receiver;

        /**
         * The receiver is kept so the callback can still reach the page when the answer arrives.
         */
        ReloadCallback(final SupplierInfoReceiver receiver, Activity activity, ProgressDialog progressDialog, boolean isShow)
        {
            super(activity, progressDialog, isShow);
            this.receiver = receiver;
        }

        @Override
        public void onBodyOk(final ResponseBody responseBody)
        {
            // The field is replaced before binding, so bindSupplierInfo and the two updates below
            // all see the new object.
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
}
