/*
 * Runs an Alipay payment for the given order string on a new background thread and posts the raw
 * result string to an AlipayHandler, which interprets it on the handler's own thread.
 */
package com.briteria.mobile.alipay;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 *支付宝支付工具类
 *
 */
public class Alipay {

    public static void pay(final Activity activity,final AlipayHandler handler,final String orderInfo) {
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // The result travels as msg.obj; AlipayHandler casts it back to String.
                String result = alipay.pay(orderInfo);
                if (handler != null) {
                    Message msg = new Message();
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
