package com.briteria.mobile.activity.myinfo;

import android.view.View;

import com.briteria.mobile.utils.DialogUtils;

class AboutActivity$1 implements View.OnLongClickListener {
    final AboutActivity activity;

    AboutActivity$1(AboutActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        DialogUtils.showDebugToolDialog(activity);
        // Returning false leaves the long press unconsumed, so releasing may still fire the click
        // handler.
        return false;
    }
}
