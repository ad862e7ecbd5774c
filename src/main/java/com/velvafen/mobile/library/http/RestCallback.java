/*
 * Fixes HttpCallback's type to ResponseBody. Each constructor passes its arguments through
 * unchanged, so a subclass chooses the activity, whether to show progress, the dialog's title and
 * message, or a ready-made dialog, just as it would with HttpCallback.
 */
package com.velvafen.mobile.library.http;

import android.app.Activity;
import android.app.ProgressDialog;

import com.velvafen.mobile.library.pojo.ResponseBody;

/**
 * An HttpCallback for the ResponseBody envelope that every server answer comes in.
 */
public abstract class RestCallback extends HttpCallback<ResponseBody> {

    public RestCallback() {
    }

    public RestCallback(Activity activity) {
        super(activity);
    }

    public RestCallback(Activity activity, boolean showProgress) {
        super(activity, showProgress);
    }

    public RestCallback(Activity activity, boolean showProgress, String title, String msg) {
        super(activity, showProgress, title, msg);
    }

    public RestCallback(Activity activity, ProgressDialog progressDialog, boolean autoDissmiss) {
        super(activity, progressDialog, autoDissmiss);
    }
}
