package com.briteria.mobile.activity.myinfo;

import android.view.View;

import com.briteria.mobile.http.BriteriaApi;
import com.briteria.mobile.utils.WaitDialogs;

/**
 * Delete button handler. It reads the address id, so it relies on edit mode.
 */
class AddAddressActivity$1 implements View.OnClickListener {
    final AddAddressActivity activity;

    AddAddressActivity$1(AddAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Delete goes through the V1_0 client, unlike add and modify.
        BriteriaApi.getRestClientV1_0().deleteAddress(this.activity.address.getId(),
                new AddAddressActivity$1$1(this, this.activity, WaitDialogs.create(this.activity), true));
    }
}
