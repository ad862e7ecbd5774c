/*
 * Handles callbacks from the XG push SDK. Pass-through messages, registration results and tag
 * results are only logged. A tapped notification opens a screen chosen from its custom JSON
 * payload, using the keys "k" (action code) and "d" (data), and only while PaiInfo.isLogin() is
 * true. A displayed notification with a "pid" key is reported to the backend once, after a random
 * delay. Every activity is started from the receiver's context, so each intent gets
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.briteria.mobile.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.briteria.mobile.activity.WebViewActivity;
import com.briteria.mobile.activity.myinfo.CouponActivity;
import com.briteria.mobile.activity.myinfo.NoticeCenterActivity;
import com.briteria.mobile.activity.order.OrderDetailActivity;
import com.briteria.mobile.http.BriteriaApi;
import com.briteria.mobile.pojo.PaiInfo;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.pelbeza.commons.tools.DevUtil;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {

    /**
     * @param xingePushTextMessage 透传消息
     */
    @Override
    public void onTextMessage(Context context, XGPushTextMessage xingePushTextMessage) {
        // Pass-through messages are only written to the debug log; nothing else acts on them.
        DevUtil.d("XGPushReceiver", "收到消息:" + xingePushTextMessage.toString());
    }

    /**
     * @param xingePushClickedResult 点击信息
     */
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult xingePushClickedResult) {

        // Without a context there is nothing to start activities from, so the callback is ignored.
        if (context == null || xingePushClickedResult == null) {
            return;
        }
        // Only the "clicked" action type is handled; any other action type falls through and does
        // nothing.
        if (XGPushClickedResult.NOTIFACTION_CLICKED_TYPE == xingePushClickedResult.getActionType()) {
            //通知在通知栏被点击
            String customContent = xingePushClickedResult.getCustomContent();

            // An empty payload or a logged-out user stops here, so no screen is opened.
            if (TextUtils.isEmpty(customContent) || !PaiInfo.isLogin()) {
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(customContent);
                // isNull is true both when "k" is absent and when it is JSON null. A non-numeric
                // "k" gets past this check, but optInt then returns 0, which matches no case
                // below.
                if (jsonObject.isNull("k")) {
                    return;
                }
                int kValue = jsonObject.optInt("k");
                DevUtil.d("XGPushReceiver", "get custom kValue:" + kValue);
                // Action codes: 10 opens the order whose id is in "d"; 20 opens the coupon screen;
                // 30 opens the URL in "d", or the notice center when "d" is empty. Any other code
                // does nothing.
                switch (kValue) {
                    case 10: {
                        // optString returns "" for a missing key, so the isEmpty check also covers
                        // an absent "d".
                        String orderIdStr = jsonObject.optString("d");
                        if (!TextUtils.isEmpty(orderIdStr)) {
                            try {
                                // Example: {"k":10,"d":"1234"} opens order 1234. With "d":"abc",
                                // parseInt throws, the error is logged and nothing opens.
                                context.startActivity(OrderDetailActivity.createIntent(context, Integer.parseInt(orderIdStr)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            } catch (NumberFormatException e) {
                                DevUtil.e("XGPushReceiver", "error orderId = " + orderIdStr);
                            }
                        }
                        break;
                    }
                    case 20: {
                        // All arguments here are fixed; nothing from the payload is used.
                        context.startActivity(CouponActivity.newIntent(context, 1, "", -1, -1).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                    }
                    case 30: {
                        String targetUrl = jsonObject.optString("d");
                        if (TextUtils.isEmpty(targetUrl)) {
                            context.startActivity(NoticeCenterActivity.newIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } else {
                            context.startActivity(WebViewActivity.newIntent(context, targetUrl).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                        break;
                    }
                    default:
                        break;
                }

            } catch (JSONException e) {
                // Malformed JSON is printed and the click is ignored.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xingePushShowedResult) {
        if (context == null || xingePushShowedResult == null) {
            return;
        }
        String customContent = xingePushShowedResult.getCustomContent();
        // Notifications without custom content are not reported and skip the log at the end.
        if (!TextUtils.isEmpty(customContent)) {
            try {
                JSONObject jsonObject = new JSONObject(customContent);
                // Only notifications that carry a "pid" are reported.
                if (jsonObject.isNull("pid")) {
                    return;
                }
                final String pushId = jsonObject.optString("pid");
                // Seconds since the epoch, captured when the notification is shown, so the report
                // carries the display time even though it is sent later.
                final int curTime = (int) (System.currentTimeMillis() / 1000);
                // The delay is 0 to 599,999 ms, just under ten minutes; for example 300000 sends
                // the report about five minutes after display.
                int randomTimeOffset = new Random().nextInt(600000);

                // Each shown notification gets its own Timer, and its task runs once.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // 此方法内的代码只在 执行schedule 方法定义的时间之后执行一次，接下来不再执行此代码
                        try {
                            // Runs on the Timer's background thread. Any exception is printed and
                            // the report is not retried.
                            BriteriaApi.getRestClientV1_0().submitPushLog(pushId, curTime);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, randomTimeOffset);

                DevUtil.d("XGPushReceiver", String.format("random time = %d, pushId = %s  curTime = %d", randomTimeOffset, pushId, curTime));
            } catch (Exception e) {
                // A JSON or scheduling error is printed; the debug log line after this block still
                // runs.
                e.printStackTrace();
            }

            DevUtil.d("XGPushReceiver", "onNotifactionShowedResult");
        }
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // The result is only logged, with the registration result's string form prepended.
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = message + "注册成功";
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        DevUtil.d("XGPushReceiver", text);
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        // Unregistration outcomes are only logged.
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        DevUtil.d("XGPushReceiver", text);
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        // The tag name is quoted in the log text.
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        DevUtil.d("XGPushReceiver", text);
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        // Same logging pattern as setting a tag, for tag deletion.
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        DevUtil.d("XGPushReceiver", text);
    }

}
