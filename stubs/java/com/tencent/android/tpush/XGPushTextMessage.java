// Stand-in for XG push (com.tencent.android.tpush): a pass-through message, made by
// XGPushBaseReceiver from a broadcast's extras.
package com.tencent.android.tpush;

public class XGPushTextMessage {

    private final String title;
    private final String content;
    private final String customContent;

    XGPushTextMessage(String title, String content, String customContent) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    @Override
    public String toString() {
        return "XGPushTextMessage [title=" + title + ", content=" + content + ", customContent=" + customContent + "]";
    }
}
