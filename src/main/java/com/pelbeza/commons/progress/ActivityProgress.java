/*
 * Shows a progress dialog over one activity, creating it on first use and reusing it for later
 * calls. A failure dismisses it and shows a short toast.
 */
package com.pelbeza.commons.progress;

import android.app.Activity;
import android.app.ProgressDialog;

import com.pelbeza.commons.tools.Dialogs;
import com.pelbeza.commons.tools.Toasts;

/**
 * Shows loading as a progress dialog over the activity; a failure closes it with a toast.
 */
public class ActivityProgress implements ProgressOperation {
    private final Activity activity;
    private ProgressDialog dialog;

    public ActivityProgress(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void showProgress() {
        if (dialog == null) {
            // Made once on first use; later calls reuse the same dialog.
            dialog = Dialogs.progressDialog(activity, "请稍候", "加载中...");
        }
        // Not shown on a finishing activity, nor shown twice while it is already visible.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void showContent() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showFailed() {
        // Dismissed before the toast, so the failure message is not hidden behind the dialog.
        showContent();
        Toasts.shortToast(activity, "加载失败");
    }
}
