/*
 * Deprecated counterpart of JavaServiceCallback built on RestCallback. On a not-ok body it
 * dismisses the progress dialog before calling onFailed, which shows a warning toast. On an ok
 * body this class leaves the progress dialog untouched and calls onOk.
 */
package com.velvafen.mobile.library.http;

import android.app.Activity;
import android.app.ProgressDialog;

import com.velvafen.mobile.library.pojo.ResponseBody;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.Toasts;

@Deprecated
public abstract class RestOkCallback extends RestCallback {
    public RestOkCallback(Activity context) {
        super(context);
    }

    public RestOkCallback() {

    }

    public RestOkCallback(Activity context, boolean showProgress, String title, String message) {
        super(context, showProgress, title, message);
    }

    public RestOkCallback(Activity context, boolean showProgress) {
        super(context, showProgress);
    }

    /**
     * Passes an existing dialog and its auto-dismiss flag on to RestCallback.
     */
    public RestOkCallback(Activity context, ProgressDialog progressDialog, boolean autoDissmiss) {
        super(context, progressDialog, autoDissmiss);
    }

    @Override
    public final void onSucccess(ResponseBody body) {
        if (body.isOk()) {
            onOk(body);
        } else {
            // Dismissed before onFailed so the warning toast is not shown behind an open dialog.
            dissmisProgress();
            onFailed(body);
        }
    }

    public void onFailed(ResponseBody body) {
        Toasts.shortToastWarn(Container.getContext(), body.getErrorMsg());
    }

    public abstract void onOk(ResponseBody body);
}
