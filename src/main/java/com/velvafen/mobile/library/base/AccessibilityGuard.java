/*
 * An accessibility delegate that reports nothing for the view it is attached to. Event population
 * is reported as handled without adding content, child requests to send events are refused, sends
 * are dropped, and the initialise callbacks leave events and node info unfilled.
 */
package com.velvafen.mobile.library.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
class AccessibilityGuard extends View.AccessibilityDelegate {
    final BaseFragmentActivity activity;

    AccessibilityGuard(BaseFragmentActivity activity, Activity host) {
        this.activity = activity;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        // Returning true stops the event being filled in from child views.
        return true;
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {

    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
    }

    @Override
    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {

    }

    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        // False keeps child events from travelling further up.
        return false;
    }

    @Override
    public void sendAccessibilityEvent(View host, int eventType) {

    }

    @Override
    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {

    }
}
