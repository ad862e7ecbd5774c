/*
 * Background load for SupplierInfoActivity. One call fetches the supplier; for operate status 0
 * the task also loads the saved cart and may overwrite it with a previous order's goods. Results
 * are written straight into the activity's fields. onOk then binds the page, while any failure or
 * error closes it.
 */
package com.briteria.mobile.activity.shop;

import android.app.Activity;

import com.velvafen.mobile.library.pojo.ResponseBody;
import com.velvafen.mobile.library.utils.HttpAsyTask;
import com.briteria.mobile.http.BriteriaApi;
import com.briteria.mobile.pojo.ShoppingGoods;
import com.briteria.mobile.pojo.SupplierInfo;
import com.pelbeza.commons.tools.Arrays;

import java.util.List;

import retrofit.RetrofitError;

/**
 * Loads the supplier in the background. For an open shop it also loads the cart and, when an order
 * id is given, replaces the cart with that order's goods.
 */
class SupplierInfoLoadTask extends HttpAsyTask
{
    /**
     * The screen whose fields the task reads and writes; it is kept apart from the host activity
     * given to the superclass.
     */
    final SupplierInfoActivity activity;

    SupplierInfoLoadTask(final SupplierInfoActivity activity, final Activity hostActivity)
    {
        super(hostActivity);
        this.activity = activity;
    }

    /**
     * Runs off the main thread and writes activity fields directly. A failed order fetch is
     * returned in place of the supplier body, so onFailed finishes the page.
     */
    protected ResponseBody fetchSupplierInfo(final Void... params)
    {
        // Sends the supplier id together with the logObject values the screen was opened with.
        final ResponseBody supplierInfoBody = BriteriaApi.getRestClientV2_0().getSupplierInfo(activity.supplierId, activity.logObject.cate, activity.logObject.nav, activity.logObject.filter, activity.logObject.sort, activity.logObject.pos, activity.logObject.entry, activity.logObject.requestId);

        if (supplierInfoBody.isOk())
        {
            activity.supplierInfo = supplierInfoBody.getContentAs(SupplierInfo.class);

            // Any other status skips the cart and order work, and the supplier body is returned as
            // it is.
            if (activity.supplierInfo.getOperateStatus() == 0)
            {
                // The cart is loaded first, so the order refill below replaces it and
                // saveShoppingCart writes the refilled cart.
                activity.loadShoppingCart();

                // Refill the cart with the goods of the given order
                if (activity.orderId > 0)
                {
                    // Runs synchronously on this background thread, like the supplier call above.
                    final ResponseBody orderGoodsBody = BriteriaApi.getRestClientV1_0().getShoppingGoods(activity.orderId, activity.supplierId);

                    if (!orderGoodsBody.isOk())
                    {
                        return orderGoodsBody;
                    }

                    List<ShoppingGoods> orderGoods = orderGoodsBody.getContentChildsAs("shoppingGoods", ShoppingGoods.class);

                    // An empty order list, or a missing cart, leaves the current cart untouched.
                    if (!Arrays.isEmpty(orderGoods) && activity.shoppingGoods != null)
                    {
                        activity.shoppingGoods.clear();

                        for (ShoppingGoods orderGoodsItem : orderGoods)
                        {
                            // Entries are keyed by goods id; if an order lists the same goods
                            // twice, the later entry wins.
                            activity.shoppingGoods.put(orderGoodsItem.getGoods().getGoodsId(), orderGoodsItem);
                        }

                        activity.saveShoppingCart();
                    }
                }
            }
        }

        // This line is also reached when the supplier answer is not ok, so that body goes to
        // onFailed too.
        return supplierInfoBody;
    }

    @Override
    protected void onError(final RetrofitError error)
    {
        super.onError(error);
        // The superclass handles the error first; then the page closes, since it has nothing to
        // show.
        activity.finish();
    }

    @Override
    public void onFailed(final ResponseBody responseBody)
    {
        super.onFailed(responseBody);
        activity.finish();
    }

    @Override
    public void onOk(final ResponseBody responseBody)
    {
        // The order is: bind the header data, build the pager, then swap the loading view for the
        // content.
        activity.bindSupplierInfo();
        activity.setupViewPager();
        activity.showContent();
    }

    @Override
    protected Object workInBackground(final Object[] params)
    {
        return fetchSupplierInfo((Void[]) params);
    }
}
