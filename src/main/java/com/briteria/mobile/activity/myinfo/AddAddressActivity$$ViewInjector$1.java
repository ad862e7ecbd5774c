/*
 * Relays focus changes to AddAddressActivity.onReceiverNameFocusChange. The injector attaches it
 * to the receiver-name field, so the activity can show or hide that field's clear icon.
 */
package com.briteria.mobile.activity.myinfo;

import android.view.View;

final class AddAddressActivity$$ViewInjector$1 implements View.OnFocusChangeListener {
    final AddAddressActivity target;

    AddAddressActivity$$ViewInjector$1(AddAddressActivity activity) {
        this.target = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.target.onReceiverNameFocusChange(v, hasFocus);
    }
}
