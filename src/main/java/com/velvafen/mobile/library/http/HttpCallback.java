/*
 * Base Retrofit callback that can show a ProgressDialog during a request, hides it when the
 * response arrives, and routes results to subclass hooks. The activity is held weakly. success
 * calls onSucccess only while that activity is alive and not finishing, or always when no activity
 * was given. failure calls dissmisProgress regardless of autoDissmiss and then onError, which by
 * default shows a network, HTTP-status or generic toast. Exceptions thrown by either hook are
 * caught and printed.
 */
package com.velvafen.mobile.library.http;

import android.app.Activity;
import android.app.ProgressDialog;

import com.velvafen.mobile.library.utils.HttpErrorToast;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.Dialogs;
import com.pelbeza.commons.tools.Toasts;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class HttpCallback<T> implements Callback<T> {

    private WeakReference<Activity> reference;
    private ProgressDialog progressDialog;
    /**
     * When false, success leaves the dialog open for the subclass to close, while failure still
     * dismisses it.
     */
    protected boolean autoDissmiss;

    public HttpCallback() {
    }

    public HttpCallback(Activity activity) {
        this.reference = new WeakReference<>(activity);
    }

    public HttpCallback(Activity activity, ProgressDialog progressDialog, boolean autoDissmiss) {
        this(activity);
        this.progressDialog = progressDialog;
        this.autoDissmiss = autoDissmiss;
        // The dialog is shown during construction, before the request runs.
        showProgress();
    }

    public HttpCallback(Activity activity, boolean showProgress) {
        this(activity, showProgress, "请稍候", "操作进行中...");
    }

    public HttpCallback(Activity activity, boolean showProgress, String title, String msg) {
        this(activity);
        if (showProgress) {
            autoDissmiss = true;
            // The dialog is created and shown while constructing, so the callback has to be built
            // on the main thread, as Android dialogs require.
            progressDialog = Dialogs.progressDialog(activity, title, msg);
            showProgress();
        }
    }

    protected void showProgress() {
        Activity activity = getActivity();
        if (activity != null) {
            try {
                // show can throw if the activity's window is gone; that exception is swallowed.
                if (progressDialog != null && !progressDialog.isShowing())
                    progressDialog.show();
            } catch (Exception e) {
            }
        }
    }

    public Activity getActivity() {
        Activity activity = null;
        if (reference != null) {
            activity = reference.get();
        }
        return activity;
    }

    protected ProgressDialog progressDialog() {
        return progressDialog;
    }

    protected void dissmisProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void failure(RetrofitError error) {
        // 隐藏提示
        dissmisProgress();
        //　调用错误回调函数
        try {
            onError(error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onError(RetrofitError error) {
        if (error.isNetworkError()) {
           Toasts.shortToast(Container.getContext(), "网络异常，请稍后再试！");
        } else {
            Response response = error.getResponse();
            // A failure that still carries a 200 response, such as a body conversion error, falls
            // through to the generic message with the URL and body.
            if (response != null && response.getStatus() != HttpURLConnection.HTTP_OK) {
                HttpErrorToast.show(response.getStatus());
            } else {
                String msg = "出现未知错误：url=" + error.getUrl() + " body=" + error.getBody();
                Toasts.shortToast(Container.getContext(), msg);
            }
            // The stack trace is printed only for non-network errors.
            error.printStackTrace();
        }
    }

    @Override
    public final void success(T t, Response response) {
        // 隐藏提示
        if (autoDissmiss) dissmisProgress();
        //　调用正确回调函数
        try {
            // A null reference means no activity was given, so nothing is checked before
            // delivering.
            if (reference != null) {
                Activity activity = reference.get();
                if (activity != null && !activity.isFinishing()) {
                    onSucccess(t);
                }
            } else {
                onSucccess(t);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void onSucccess(T t);
}
