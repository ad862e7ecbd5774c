/*
 * Stops accessibility services from reading an activity's window in non-debug builds. On API 19
 * and up, protect marks the decor view so that its descendants are hidden from accessibility. On
 * API 14 and up, it also installs ProtectedDelegate, whose overrides drop event population, node
 * info and sending for the decor view.
 */
package com.velvafen.mobile.library.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.pelbeza.commons.tools.DevUtil;

public class AccessibilityUtil {
    // Hides the window content from accessibility services in release builds.
    public static void protect(final Activity activity) {
        // The NO_HIDE_DESCENDANTS flag exists only from API 19, so older devices skip this step
        // and rely on the delegate below. Debug builds stay readable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!DevUtil.isDebug()) {
                // Only this activity window's decor view and its subtree are marked; views in
                // other windows are not touched by this call.
                activity.getWindow().getDecorView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (!DevUtil.isDebug()) {
                // A new delegate is created on every call and replaces whatever delegate the decor
                // view had before.
                activity.getWindow().getDecorView().setAccessibilityDelegate(new ProtectedDelegate(activity));
            }
        }
    }

    // Swallows every accessibility event and node info request.
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static class ProtectedDelegate extends View.AccessibilityDelegate {
        /**
         * The activity argument is not kept, so the delegate holds no state.
         */
        ProtectedDelegate(final Activity activity) {
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(final View host, final AccessibilityEvent event) {
            // Returning true reports population as finished, and the view's own population of
            // itself and its children is skipped.
            return true;
        }

        @Override
        public void onInitializeAccessibilityEvent(final View host, final AccessibilityEvent event) {
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(final View host, final AccessibilityNodeInfo info) {
        }

        @Override
        public void onPopulateAccessibilityEvent(final View host, final AccessibilityEvent event) {
        }

        @Override
        public boolean onRequestSendAccessibilityEvent(final ViewGroup host, final View child, final AccessibilityEvent event) {
            // Returning false stops events from children from travelling further up through this
            // view group.
            return false;
        }

        @Override
        public void sendAccessibilityEvent(final View host, final int eventType) {
        }

        @Override
        public void sendAccessibilityEventUnchecked(final View host, final AccessibilityEvent event) {
        }
    }
}
