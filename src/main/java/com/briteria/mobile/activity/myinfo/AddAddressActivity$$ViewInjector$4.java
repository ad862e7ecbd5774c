/*
 * Relays focus changes of the receiver-phone field to
 * AddAddressActivity.onReceiverPhoneFocusChange, which shows the clear icon on focus if text
 * remains and hides it on blur.
 */
package com.briteria.mobile.activity.myinfo;

import android.view.View;

final class AddAddressActivity$$ViewInjector$4 implements View.OnFocusChangeListener {
    final AddAddressActivity target;

    AddAddressActivity$$ViewInjector$4(AddAddressActivity activity) {
        this.target = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.target.onReceiverPhoneFocusChange(v, hasFocus);
    }
}
