/*
 * Runs an HTTP call through BaseAsyncTask and sorts its outcome into three callbacks on the main
 * thread. doInBackground catches a RetrofitError and keeps it in a field. onPostWork checks that
 * field before it looks at the result, so the field links the two phases. Subclasses must supply
 * onOk, while onFailed and onError have default toasts.
 */
package com.velvafen.mobile.library.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.velvafen.mobile.library.pojo.ResponseBody;
import com.pelbeza.commons.tools.BaseAsyncTask;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.Dialogs;
import com.pelbeza.commons.tools.Toasts;

import retrofit.RetrofitError;

/**
 * Runs blocking Retrofit calls in workInBackground, which returns the last ResponseBody. Back on
 * the main thread: a RetrofitError goes to onError, an ok body to onOk, any other body to onFailed.
 * While the activity is finishing, none of them runs.
 */
public abstract class HttpAsyTask<Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result> {
    /**
     * Null means the call ended without a RetrofitError. Only doInBackground sets it and only
     * onPostWork reads it.
     */
    private RetrofitError error;

    public HttpAsyTask() {
    }

    public HttpAsyTask(Activity activity) {
        super(activity, null);
    }

    public HttpAsyTask(Activity activity, boolean showProgress) {
        super(activity, showProgress ? Dialogs.progressDialog(activity) : null);
    }

    public HttpAsyTask(Activity activity, ProgressDialog progressDialog) {
        super(activity, progressDialog);
    }

    @Override
    protected Result doInBackground(Params... params) {
        try {
            return super.doInBackground(params);
        } catch (RetrofitError e) {
            // Returning null instead of rethrowing lets the task reach onPostWork, which then
            // reports the error on the main thread.
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostWork(Result result) {
        super.onPostWork(result);
        Activity activity = hostActivity();
        // Skipping the callbacks here keeps them from touching an activity that is going away.
        if (activity != null && activity.isFinishing()) {
            return;
        }
        // An exception thrown by the cast or by a subclass callback is printed and not rethrown
        // from onPostWork.
        try {
            if (error != null) {
                onError(error);
            } else if (((ResponseBody) result).isOk()) {
                onOk((ResponseBody) result);
            } else {
                onFailed((ResponseBody) result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void onOk(ResponseBody body);

    public void onFailed(ResponseBody body) {
        Toasts.shortToastWarn(Container.getContext(), body.getErrorMsg());
    }

    protected void onError(RetrofitError error) {
        // The checks run in order: no connection first, then an HTTP response whose status goes to
        // HttpErrorToast, then anything else, whose toast names the request URL.
        if (error.isNetworkError()) {
            Toasts.shortToast(Container.getContext(), "网络异常，请稍后再试！");
        } else if (error.getResponse() != null) {
            HttpErrorToast.show(error.getResponse().getStatus());
        } else {
            Toasts.shortToast(Container.getContext(), "出现未知错误：url=" + error.getUrl());
        }
    }
}
