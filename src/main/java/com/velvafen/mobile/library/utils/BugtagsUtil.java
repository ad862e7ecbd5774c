/*
 * Activities call these from onResume, onPause and dispatchTouchEvent. The bodies are empty, so
 * the calls cost nothing and no event is consumed.
 */
package com.velvafen.mobile.library.utils;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * Hooks for the Bugtags bug-report SDK, which is not part of this build: they do nothing.
 */
public class BugtagsUtil {

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void dispatchTouchEvent(Activity activity, MotionEvent event) {
    }
}
