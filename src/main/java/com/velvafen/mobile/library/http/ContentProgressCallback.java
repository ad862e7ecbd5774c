package com.velvafen.mobile.library.http;

import android.app.Activity;

import com.velvafen.mobile.library.base.BaseActionBarActivity;

/**
 * Shows the activity's in-page content progress instead of a dialog. super(activity, true) already
 * calls showProgress, so this override runs from the base constructor.
 */
public abstract class ContentProgressCallback extends RestOkCallback {

    public ContentProgressCallback(Activity activity) {
        super(activity, true);
    }

    /**
     * Returns null when the activity is gone or is not a BaseActionBarActivity. The failed cast is
     * swallowed, so progress calls then do nothing.
     */
    BaseActionBarActivity getBaseActionBarActivity() {
        BaseActionBarActivity baseActionBarActivity = null;
        try {
            baseActionBarActivity = (BaseActionBarActivity) getActivity();
        } catch (Exception e) {
        }
        return baseActionBarActivity;
    }

    @Override
    protected void showProgress() {
        BaseActionBarActivity baseActionBarActivity = getBaseActionBarActivity();
        if (baseActionBarActivity != null) {
            baseActionBarActivity.showContentProgress();
        }
    }

    @Override
    protected void dissmisProgress() {
        BaseActionBarActivity baseActionBarActivity = getBaseActionBarActivity();
        if (baseActionBarActivity != null) {
            baseActionBarActivity.dismissContentProgress();
        }
    }
}
