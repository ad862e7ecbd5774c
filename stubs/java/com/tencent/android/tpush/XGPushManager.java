// Stand-in for XG push's client (com.tencent.android.tpush). XG's servers cannot be reached, so a
// registration is accepted and goes nowhere; pushes reach the app only as the broadcasts that
// XGPushBaseReceiver describes.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

    public static void registerPush(Context context, String account) {
    }
}
