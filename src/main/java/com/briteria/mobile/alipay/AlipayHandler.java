/*
 * Turns the raw payment result posted by Alipay.pay into a success flag. It parses the string with
 * AliPayResult, shows a short toast for every status except 9000, and passes the flag to the
 * Callback. Messages that arrive after the activity has been collected are dropped.
 */
package com.briteria.mobile.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.briteria.mobile.entity.AliPayResult;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Toasts;

import java.lang.ref.WeakReference;

public class AlipayHandler extends Handler {

    /**
     * Held weakly so a pending payment message does not keep the activity alive; once it is gone,
     * handleMessage returns early and the callback is not called.
     */
    private WeakReference<Activity> activityRef;
    private Callback callback;

    public AlipayHandler(Activity activity, Callback callback) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.callback = callback;
    }

    @Override
    public void handleMessage(final Message msg) {
        if (activityRef.get() == null) return;
        String rawResult = (String) msg.obj;
        AliPayResult payResult = new AliPayResult(rawResult);
        final String resultStatus = payResult.getResultStatus();
        DevUtil.d("zf", "---alipay resultStatus ---" + resultStatus);

        boolean success = false;
        if (TextUtils.equals(resultStatus, "9000")) {
            success = true;
        } else if (TextUtils.equals(resultStatus, "8000")) {
            success = true;
            Toasts.shortToast(Container.getContext(), "支付结果确认中");

        } else if (TextUtils.equals(resultStatus, "6001")) {
            success = false;
            Toasts.shortToast(Container.getContext(), "支付取消");
        } else {
            // 其他情况表示支付失败
            success = false;
            Toasts.shortToast(Container.getContext(), "支付失败");

        }
        if (callback != null) {
            callback.onResult(success);
        }
    }

    //    支付宝异步回调
    public interface Callback {
        void onResult(boolean success);
    }
}
