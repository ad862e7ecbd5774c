package com.briteria.mobile.activity.myinfo;

import android.view.View;

class ManageAddressActivity$1 implements View.OnClickListener {
    final ManageAddressActivity activity;

    ManageAddressActivity$1(ManageAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the add form. from_confirm_order is true only when this screen was opened with
        // channel 2.
        activity.startActivity(activity.intent(AddAddressActivity.class).putExtra(
                "from_confirm_order", 2 == ManageAddressActivity.channel));
    }
}
