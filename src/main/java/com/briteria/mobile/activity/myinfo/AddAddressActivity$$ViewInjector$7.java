/*
 * Calls AddAddressActivity.pickAddress when the address field is clicked, which opens
 * AddDetailedAddressActivity for a result under request code 5.
 */
package com.briteria.mobile.activity.myinfo;

import android.view.View;

final class AddAddressActivity$$ViewInjector$7 implements View.OnClickListener {
    final AddAddressActivity target;

    AddAddressActivity$$ViewInjector$7(AddAddressActivity activity) {
        this.target = activity;
    }

    @Override
    public void onClick(View view) {
        this.target.pickAddress();
    }
}
