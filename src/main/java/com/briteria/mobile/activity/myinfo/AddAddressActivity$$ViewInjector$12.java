/*
 * Calls AddAddressActivity.modifyAddress on each click. The injector attaches it to mSaveBt, which
 * onCreate shows only when an existing address is being edited.
 */
package com.briteria.mobile.activity.myinfo;

import android.view.View;

final class AddAddressActivity$$ViewInjector$12 implements View.OnClickListener {
    final AddAddressActivity target;

    AddAddressActivity$$ViewInjector$12(AddAddressActivity activity) {
        this.target = activity;
    }

    @Override
    public void onClick(View view) {
        this.target.modifyAddress();
    }
}
