/*
 * Splits a transport-level success into business success or failure using ResponseBody.isOk.
 * onSucccess is final, so subclasses implement onOk and may override onFailed, which by default
 * shows the server's error message as a toast.
 */
package com.velvafen.mobile.library.http;

import android.app.Activity;

import com.velvafen.mobile.library.pojo.ResponseBody;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.Toasts;

public abstract class JavaServiceCallback extends HttpCallback<ResponseBody> {

    public JavaServiceCallback(Activity context, boolean showProgress, String title, String message) {
        super(context, showProgress, title, message);
    }

    public JavaServiceCallback(Activity context, boolean showProgress) {
        super(context, showProgress);
    }

    public JavaServiceCallback(Activity context) {
        super(context);
    }

    public JavaServiceCallback() {
    }

    @Override
    public final void onSucccess(ResponseBody response) {
        if (response.isOk()) {
            onOk(response);
        } else {
            onFailed(response);
        }
    }

    public void onFailed(ResponseBody body) {
        Toasts.shortToast(Container.getContext(), body.getErrorMsg());
    }

    public abstract void onOk(ResponseBody response);
}
