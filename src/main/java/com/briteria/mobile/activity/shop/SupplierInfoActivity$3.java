package com.briteria.mobile.activity.shop;

import android.app.Activity;

import com.velvafen.mobile.library.pojo.ResponseBody;
import com.briteria.mobile.R;
import com.briteria.mobile.http.BriteriaCallback;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.Toasts;

import retrofit.RetrofitError;

/**
 * Callback for unfollowing. It mirrors the follow callback, with the icon and count going the
 * other way.
 */
class SupplierInfoActivity$3 extends BriteriaCallback
{
    final SupplierInfoActivity activity;

    SupplierInfoActivity$3(final SupplierInfoActivity activity, Activity hostActivity)
    {
        super(hostActivity);
        this.activity = activity;
    }

    @Override
    public void handleError(final ResponseBody responseBody)
    {
        super.handleError(responseBody);
        // Restores the followed icon set before the request.
        activity.favouriteTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_followed, 0, 0, 0);
        activity.favouriteTV.setEnabled(true);
    }

    @Override
    public void onBodyOk(final ResponseBody responseBody)
    {
        Toasts.shortToastNew(Container.getContext(), "取消关注成功", R.mipmap.ic_toast_unfollowed);
        // Lowers the count locally: 1000 becomes 999 and shows "999关注".
        int followerAmount = activity.supplierInfo.getFollowerAmount();
        followerAmount--;
        activity.supplierInfo.setFollowerAmount(followerAmount);
        activity.supplierInfo.setFavoriteStatus(0);
        activity.favouriteTV.setEnabled(true);
        activity.favouriteTV.setText(activity.formatFollowerAmount(followerAmount));
    }

    @Override
    protected void onError(final RetrofitError error)
    {
        super.onError(error);
        activity.favouriteTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_followed, 0, 0, 0);
        activity.favouriteTV.setEnabled(true);
    }
}
