package com.briteria.mobile.activity.myinfo;

import android.app.Activity;

import com.velvafen.mobile.library.pojo.ResponseBody;
import com.briteria.mobile.http.BriteriaCallback;
import com.briteria.mobile.pojo.Address;

import retrofit.RetrofitError;

/**
 * Handles the load of the user's own addresses (channel 1).
 */
class ManageAddressActivity$2 extends BriteriaCallback {
    final ManageAddressActivity activity;

    ManageAddressActivity$2(ManageAddressActivity activity, Activity context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onBodyOk(ResponseBody body) {
        // Always calls showContent to end loading, then shows the empty text when no address came
        // back.
        activity.addresses = body.getContentChildsAs("address", Address.class);
        activity.adapter.setItems(activity.addresses);
        activity.showContent();
        if (activity.addresses.size() == 0) {
            activity.showEmptyView();
        } else {
            activity.showAddressList();
        }
    }

    @Override
    public void handleError(ResponseBody body) {
        // On a server or network error the empty text replaces the list. The adapter keeps
        // whatever items it already had.
        super.handleError(body);
        activity.showContent();
        activity.showEmptyView();
    }

    @Override
    protected void onError(RetrofitError error) {
        super.onError(error);
        activity.showContent();
        activity.showEmptyView();
    }
}
