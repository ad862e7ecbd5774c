// Stand-in for Umeng's UmengUpdateAgent: there is no update service, so a check finds no update and
// shows nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void setDialogListener(UmengDialogButtonListener listener) {
    }

    public static void update(Context context) {
    }

    public static void forceUpdate(Context context) {
    }
}
