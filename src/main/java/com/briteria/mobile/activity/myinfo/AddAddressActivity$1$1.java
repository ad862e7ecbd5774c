package com.briteria.mobile.activity.myinfo;

import android.app.Activity;
import android.app.ProgressDialog;

import com.velvafen.mobile.library.pojo.ResponseBody;
import com.briteria.mobile.http.BriteriaCallback;
import com.pelbeza.commons.tools.Toasts;

/**
 * Delete result. On success it shows a toast and closes the edit screen; failures are left to
 * BriteriaCallback.
 */
class AddAddressActivity$1$1 extends BriteriaCallback {
    final AddAddressActivity$1 listener;

    AddAddressActivity$1$1(AddAddressActivity$1 listener, Activity activity, ProgressDialog dialog, boolean flag) {
        super(activity, dialog, flag);
        this.listener = listener;
    }

    @Override
    public void onBodyOk(ResponseBody responseBody) {
        Toasts.shortToast(this.listener.activity, "删除成功");
        this.listener.activity.finish();
    }
}
