/*
 * Relays focus changes of the door-number field to
 * AddAddressActivity.onReceiverAddressNumberFocusChange, which shows the clear icon on focus if
 * text remains and hides it on blur.
 */
package com.briteria.mobile.activity.myinfo;

import android.view.View;

final class AddAddressActivity$$ViewInjector$8 implements View.OnFocusChangeListener {
    final AddAddressActivity target;

    AddAddressActivity$$ViewInjector$8(AddAddressActivity activity) {
        this.target = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.target.onReceiverAddressNumberFocusChange(v, hasFocus);
    }
}
