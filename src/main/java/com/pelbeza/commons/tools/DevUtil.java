/*
 * Holds a static debug flag set by init and logs through android.util.Log. Until init runs the
 * flag is false, so d drops every message.
 */
package com.pelbeza.commons.tools;

import android.content.Context;
import android.util.Log;

/**
 * Debug switch and logging: d logs only in debug builds, e always.
 */
public class DevUtil {
    private static boolean debug;

    public static void init(Context context, boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void d(String tag, Object msg) {
        if (debug) {
            // String.valueOf turns a null msg into "null" instead of throwing.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
