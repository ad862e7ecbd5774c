// Stand-in for XG push (com.tencent.android.tpush): what the user did with a notification, made by
// XGPushBaseReceiver from a broadcast's extras.
package com.tencent.android.tpush;

public class XGPushClickedResult {

    public static final int NOTIFACTION_CLICKED_TYPE = 0;

    private final String customContent;
    private final int actionType;

    XGPushClickedResult(String customContent, int actionType) {
        this.customContent = customContent;
        this.actionType = actionType;
    }

    public String getCustomContent() {
        return customContent;
    }

    public int getActionType() {
        return actionType;
    }
}
