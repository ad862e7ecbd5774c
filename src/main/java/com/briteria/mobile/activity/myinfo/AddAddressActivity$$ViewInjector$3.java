/*
 * Relays touches on the receiver-name field to AddAddressActivity.onEditTextTouch. Returning its
 * result lets the field keep normal touch handling unless the tap cleared it.
 */
package com.briteria.mobile.activity.myinfo;

import android.view.MotionEvent;
import android.view.View;

final class AddAddressActivity$$ViewInjector$3 implements View.OnTouchListener {
    final AddAddressActivity target;

    AddAddressActivity$$ViewInjector$3(AddAddressActivity activity) {
        this.target = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return this.target.onEditTextTouch(view, event);
    }
}
