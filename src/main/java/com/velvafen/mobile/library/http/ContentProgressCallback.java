/*
 * Callback that switches the host ProgressToolbarActivity between its progress view and its
 * content view instead of showing a dialog. It passes true to the RestOkCallback constructor to
 * request progress, and routes both progress hooks through a cast of the held activity.
 */
package com.velvafen.mobile.library.http;

import android.app.Activity;

import com.pelbeza.commons.base.ProgressToolbarActivity;

public abstract class ContentProgressCallback extends RestOkCallback {

    public ContentProgressCallback(Activity activity) {
        super(activity, true);
    }

    /**
     * Returns null when the activity is gone or is not a ProgressToolbarActivity. The failed cast is
     * swallowed, so progress calls then do nothing.
     */
    ProgressToolbarActivity getBaseActionBarActivity() {
        ProgressToolbarActivity baseActionBarActivity = null;
        try {
            baseActionBarActivity = (ProgressToolbarActivity) getActivity();
        } catch (Exception e) {
        }
        return baseActionBarActivity;
    }

    @Override
    protected void showProgress() {
        ProgressToolbarActivity baseActionBarActivity = getBaseActionBarActivity();
        if (baseActionBarActivity != null) {
            // Any other activity type, or a collected activity, makes this a no-op.
            baseActionBarActivity.progressOperation().showProgress();
        }
    }

    @Override
    protected void dissmisProgress() {
        ProgressToolbarActivity baseActionBarActivity = getBaseActionBarActivity();
        if (baseActionBarActivity != null) {
            // Dismissing progress here means restoring the content view rather than hiding a
            // dialog.
            baseActionBarActivity.progressOperation().showContent();
        }
    }
}
