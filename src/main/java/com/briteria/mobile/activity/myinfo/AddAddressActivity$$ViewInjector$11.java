/*
 * Calls AddAddressActivity.addAddress on each click. The injector attaches it to mOkBt, which
 * onCreate shows only when a new address is being added.
 */
package com.briteria.mobile.activity.myinfo;

import android.view.View;

final class AddAddressActivity$$ViewInjector$11 implements View.OnClickListener {
    final AddAddressActivity target;

    AddAddressActivity$$ViewInjector$11(AddAddressActivity activity) {
        this.target = activity;
    }

    @Override
    public void onClick(View view) {
        this.target.addAddress();
    }
}
