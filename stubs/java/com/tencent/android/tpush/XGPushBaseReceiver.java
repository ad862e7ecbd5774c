// Stand-in for XG push's receiver (com.tencent.android.tpush), which no registry here serves and
// whose servers cannot be reached. It hands a broadcast to the callback its extras name:
//
//   action  com.tencent.android.tpush.action.PUSH_MESSAGE (ACTION_PUSH_MESSAGE; others are ignored)
//   "type"          "text", "clicked", "showed", "register", "unregister", "settag" or "deltag"
//   "customContent" String, the message's or notification's custom content (text, clicked, showed)
//   "title", "content"   Strings, text only
//   "actionType"    int, clicked only: XGPushClickedResult.NOTIFACTION_CLICKED_TYPE (0, the
//                   default) or any other number for another action
//   "errorCode"     int, register, unregister, settag, deltag: SUCCESS (0, the default) or an error
//   "token"         String, register only
//   "tagName"       String, settag and deltag
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";

    public static final int SUCCESS = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        if (!ACTION_PUSH_MESSAGE.equals(intent.getAction()) || type == null) {
            return;
        }
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        String customContent = intent.getStringExtra("customContent");
        int errorCode = intent.getIntExtra("errorCode", SUCCESS);
        switch (type) {
            case "text":
                onTextMessage(context, new XGPushTextMessage(title, content, customContent));
                break;
            case "clicked":
                onNotifactionClickedResult(context, new XGPushClickedResult(customContent,
                        intent.getIntExtra("actionType", XGPushClickedResult.NOTIFACTION_CLICKED_TYPE)));
                break;
            case "showed":
                onNotifactionShowedResult(context, new XGPushShowedResult(customContent));
                break;
            case "register":
                onRegisterResult(context, errorCode, new XGPushRegisterResult(intent.getStringExtra("token")));
                break;
            case "unregister":
                onUnregisterResult(context, errorCode);
                break;
            case "settag":
                onSetTagResult(context, errorCode, intent.getStringExtra("tagName"));
                break;
            case "deltag":
                onDeleteTagResult(context, errorCode, intent.getStringExtra("tagName"));
                break;
            default:
                break;
        }
    }

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);
}
