// Stand-in for Alipay's old payment SDK (com.alipay.sdk.app), which no registry here serves. It is
// billing: pay() answers unpaid in Alipay's result form, resultStatus={4000};memo={…};result={},
// unless a test has called setNextResultPaid(true), which makes the next answer, and only that
// one, paid (resultStatus 9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicBoolean;

public class PayTask {

    private static final AtomicBoolean nextResultPaid = new AtomicBoolean();

    public PayTask(Activity activity) {
    }

    /**
     * For tests only.
     */
    public static void setNextResultPaid(boolean paid) {
        nextResultPaid.set(paid);
    }

    /**
     * Returns at once and shows nothing; Alipay's pay blocks while its payment screen is open.
     */
    public String pay(String orderInfo) {
        if (nextResultPaid.getAndSet(false)) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={4000};memo={订单支付失败};result={}";
    }
}
