// Stand-in for XG push (com.tencent.android.tpush): a notification that was shown, made by
// XGPushBaseReceiver from a broadcast's extras.
package com.tencent.android.tpush;

public class XGPushShowedResult {

    private final String customContent;

    XGPushShowedResult(String customContent) {
        this.customContent = customContent;
    }

    public String getCustomContent() {
        return customContent;
    }
}
