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
        // The long press is consumed, so releasing does not also fire the click handler.
        return true;
    }
}
