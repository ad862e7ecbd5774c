/*
 * Two Robolectric tests on the library's web screen and upgrade dialog. The first calls the
 * JavaScript bridge's refresh switch from a plain thread. It checks that the SwipeRefreshLayout
 * changes only once the main looper runs. The second turns accessibility on and checks that a view
 * from the web page and one from the upgrade dialog send no accessibility events.
 */
package com.velvafen.mobile.library.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import com.briteria.mobile.R;
import com.briteria.mobile.activity.WebViewActivity;
import com.velvafen.mobile.library.activity.UpgradeDownloadDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImdadaWebActivityTest {

    /**
     * setup() takes a fresh WebViewActivity from creation through resume, so its views can be
     * looked up at once; every call builds a new one.
     */
    private static WebViewActivity page() {
        return Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.newIntent(RuntimeEnvironment.getApplication(), "https://www.example/help")).setup().get();
    }

    @Test
    public void pageTurnsPullToRefreshOnFromItsBridgeThread() throws Exception {
        WebViewActivity activity = page();
        SwipeRefreshLayout layout = (SwipeRefreshLayout) activity.findViewById(R.id.container);
        // The bridge is built directly around the activity, and no page script runs.
        ImdadaWebActivity.BaseJavaScriptInterface bridge = new ImdadaWebActivity.BaseJavaScriptInterface(activity);

        // The page's calls come on the WebView's bridge thread, which leaves the views to the UI
        // thread.
        Thread bridgeThread = new Thread(() -> bridge.resfreshEnable(true));
        bridgeThread.start();
        bridgeThread.join();
        // After join the bridge call has returned, yet the layout is still disabled: the change is
        // waiting on the main looper. Robolectric runs that looper only when the test idles it.
        assertFalse(layout.isEnabled());
        // Idling runs the task that the bridge posted, which is what enables the layout.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(layout.isEnabled());
    }

    @Test
    public void releaseScreensKeepTheirViewsEventsFromAccessibilityServices() {
        AccessibilityManager manager = (AccessibilityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        // With the shadow manager enabled, a view may send accessibility events at all, so the
        // empty list at the end means both views dropped the event.
        shadowOf(manager).setEnabled(true);
        Activity dialog = Robolectric.buildActivity(UpgradeDownloadDialog.class, UpgradeDownloadDialog.createIntent(
                "http://api.example/app.apk", 0, 0, "示例应用", true)).setup().get();

        // One view from each screen: the page's WebView container and the dialog's title.
        for (View view : new View[]{page().findViewById(R.id.container_webview), dialog.findViewById(com.pelbeza.commons.R.id.title_tv)}) {
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }

        // The shadow records every event that reaches the manager; zero means neither focus event
        // was sent.
        assertEquals(0, shadowOf(manager).getSentAccessibilityEvents().size());
        dialog.finish();
    }
}
