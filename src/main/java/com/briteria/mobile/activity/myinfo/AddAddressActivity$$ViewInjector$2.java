/*
 * Text watcher on the receiver-name field that passes each change to
 * AddAddressActivity.onReceiverNameTextChanged, which decides whether the clear icon shows.
 */
package com.briteria.mobile.activity.myinfo;

import android.text.Editable;
import android.text.TextWatcher;

final class AddAddressActivity$$ViewInjector$2 implements TextWatcher {
    final AddAddressActivity target;

    AddAddressActivity$$ViewInjector$2(AddAddressActivity activity) {
        this.target = activity;
    }

    /**
     * The before and after hooks do nothing, so the activity only ever sees onTextChanged with the
     * new text.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.target.onReceiverNameTextChanged(s, start, before, count);
    }
}
