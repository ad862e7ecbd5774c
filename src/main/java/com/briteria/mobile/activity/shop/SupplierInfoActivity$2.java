package com.briteria.mobile.activity.shop;

import android.app.Activity;

import com.velvafen.mobile.library.pojo.ResponseBody;
import com.briteria.mobile.R;
import com.briteria.mobile.http.BriteriaCallback;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.Toasts;

import retrofit.RetrofitError;

/**
 * Callback for following the shop. Every outcome re-enables the favourite view.
 */
class SupplierInfoActivity$2 extends BriteriaCallback
{
    final SupplierInfoActivity activity;

    SupplierInfoActivity$2(final SupplierInfoActivity activity, Activity hostActivity)
    {
        super(hostActivity);
        this.activity = activity;
    }

    @Override
    public void handleError(final ResponseBody responseBody)
    {
        super.handleError(responseBody);
        // Restores the unfollowed icon set before the request.
        activity.favouriteTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_unfollowed, 0, 0, 0);
        activity.favouriteTV.setEnabled(true);
    }

    @Override
    public void onBodyOk(final ResponseBody responseBody)
    {
        Toasts.shortToastNew(Container.getContext(), "关注成功", R.mipmap.ic_toast_followed);
        // Updates the count locally instead of refetching: 999 becomes 1000 and shows "1.0k关注".
        int followerAmount = activity.supplierInfo.getFollowerAmount();
        followerAmount++;
        activity.supplierInfo.setFollowerAmount(followerAmount);
        activity.supplierInfo.setFavoriteStatus(1);
        activity.favouriteTV.setEnabled(true);
        activity.favouriteTV.setText(activity.formatFollowerAmount(followerAmount));
    }

    @Override
    protected void onError(final RetrofitError error)
    {
        super.onError(error);
        activity.favouriteTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_unfollowed, 0, 0, 0);
        activity.favouriteTV.setEnabled(true);
    }
}
