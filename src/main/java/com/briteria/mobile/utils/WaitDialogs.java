/*
 * Builds a ProgressDialog with a fixed message and returns it without showing it, even from the
 * methods named show and showDefault. Every public method ends in create(activity, cancelable),
 * and those without the flag pass true.
 */
package com.briteria.mobile.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The "please wait" dialog handed to requests. It is only built here; the request shows it and
 * hides it. The other names are kept for their callers and all build the same dialog.
 */
public class WaitDialogs {

    public static ProgressDialog create(Activity activity, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("请稍候...");
        // With false, the back key does not close the dialog either.
        dialog.setCancelable(cancelable);
        // A touch outside never closes it, even when cancelable; only the back key can.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static ProgressDialog create(Activity activity) {
        return create(activity, true);
    }

    public static ProgressDialog createWaitDialog(Activity activity, boolean cancelable) {
        return create(activity, cancelable);
    }

    public static ProgressDialog createWaitDialog(Activity activity) {
        return create(activity);
    }

    public static ProgressDialog newProgressDialog(Activity activity, boolean cancelable) {
        return create(activity, cancelable);
    }

    /**
     * Returns the dialog unshown; the caller still has to call show().
     */
    public static ProgressDialog show(Activity activity, boolean cancelable) {
        return create(activity, cancelable);
    }

    public static ProgressDialog show(Activity activity) {
        return create(activity);
    }

    public static ProgressDialog showDefault(Activity activity) {
        return create(activity);
    }
}
