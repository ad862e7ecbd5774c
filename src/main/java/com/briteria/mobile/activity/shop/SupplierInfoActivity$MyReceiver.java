package com.briteria.mobile.activity.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.briteria.mobile.http.BriteriaApi;
import com.briteria.mobile.pojo.ShoppingCart;
import com.briteria.mobile.utils.WaitDialogs;

/**
 * Handles the two actions it is registered for: order_confirmed and reload_data.
 */
class SupplierInfoActivity$MyReceiver extends BroadcastReceiver
{
    final SupplierInfoActivity activity;

    SupplierInfoActivity$MyReceiver(final SupplierInfoActivity activity)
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
            BriteriaApi.getRestClientV2_0().getSupplierInfo(activity.supplierId, activity.logObject.cate, activity.logObject.nav, activity.logObject.filter, activity.logObject.sort, activity.logObject.merge, activity.logObject.entry, activity.logObject.multiCate,
                    new SupplierInfoActivity$MyReceiver$1(this, activity.getActivity(), WaitDialogs.createWaitDialog(activity.getActivity()), true));
        }
    }
}
