/*
 * Builds ProgressDialogs that the back key cannot close. The one-argument form uses a fixed
 * Chinese title and message.
 */
package com.pelbeza.commons.tools;

import android.app.Activity;
import android.app.ProgressDialog;

public class Dialogs {

    public static ProgressDialog progressDialog(Activity activity) {
        return progressDialog(activity, "请稍候", "操作进行中...");
    }

    /**
     * Only builds the dialog; the caller shows it.
     */
    public static ProgressDialog progressDialog(Activity activity, String title, String msg) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        // Because it is not cancelable, only the caller's dismiss closes it, so the caller must
        // dismiss it on every path, failures included.
        dialog.setCancelable(false);
        return dialog;
    }
}
