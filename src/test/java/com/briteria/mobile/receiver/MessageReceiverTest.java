/*
 * Robolectric tests of the push receiver. A broadcast carrying a type and a JSON customContent is
 * sent to the app's package, and the tests check which activity a clicked notification starts and
 * that a shown notification is reported to the server. In the JSON, k picks the screen and d
 * carries its argument, such as an order id or a URL. The shown-notification log is sent from a
 * delayed Timer task, so runTimerTasks takes pending tasks out of every Timer thread by reflection
 * and runs them at once.
 */
package com.briteria.mobile.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.briteria.mobile.AppHarness;
import com.briteria.mobile.activity.WebViewActivity;
import com.briteria.mobile.activity.myinfo.CouponActivity;
import com.briteria.mobile.activity.myinfo.NoticeCenterActivity;
import com.briteria.mobile.activity.order.OrderDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {
    @Rule public AppHarness app = new AppHarness();

    /** XG push's broadcast of a notification event, as its SDK delivers it to the app's receiver. */
    private static void push(String type, String customContent) {
        Application application = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to this app. Idling afterwards runs the receiver and anything
        // it posts.
        application.sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE")
                .setPackage(application.getPackageName()).putExtra("type", type).putExtra("customContent", customContent));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started() {
        // Returns null when no activity has been started since the last call.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Runs now the tasks that wait in Timer threads (the receiver delays its push log by up to ten
     * minutes), each only once: a task is run here only if cancelling it kept its timer from it.
     */
    private static void runTimerTasks() throws ReflectiveOperationException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // TimerThread is package-private, so it is matched by class name and its queue fields
            // are read by reflection.
            if (thread.getClass().getName().equals("java.util.TimerThread")) {
                Field queueField = thread.getClass().getDeclaredField("queue");
                queueField.setAccessible(true);
                Object queue = queueField.get(thread);
                Field tasks = queue.getClass().getDeclaredField("queue");
                tasks.setAccessible(true);
                for (TimerTask task : (TimerTask[]) tasks.get(queue)) {
                    // Empty array slots are null. cancel() returns true only for a task that was
                    // still scheduled, so each pending task runs here once and its timer will not
                    // run it again.
                    if (task != null && task.cancel()) {
                        task.run();
                    }
                }
            }
        }
    }

    @Test
    public void aClickedOrderNotificationOpensTheOrderAndAShownOneIsLogged() throws Exception {
        AppHarness.launch();
        app.login("13800138000");

        push("clicked", "{\"k\":10,\"d\":\"5\"}");
        Intent detail = started();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(5, detail.getIntExtra("order_id", 0));
        // The mask isolates the new-task flag, which Android requires when an activity is started
        // from a non-activity context.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, detail.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // Time is in seconds, and the logged value may differ from it by up to 2.
        long shown = System.currentTimeMillis() / 1000;
        push("showed", "{\"pid\":\"77\"}");
        runTimerTasks();
        List<JSONObject> logs = app.server.pushLogs();
        assertEquals(1, logs.size());
        assertEquals("77", logs.get(0).getString("pid"));
        assertEquals(shown, logs.get(0).getLongValue("time"), 2);
        assertEquals(1, logs.get(0).getIntValue("userId"));
    }

    @Test
    public void clicksOpenCouponsWebPagesOrNoticesAndNothingWhenSignedOut() {
        AppHarness.launch();
        push("clicked", "{\"k\":20}");
        // While signed out, a click starts nothing.
        assertNull(started());

        app.login("13800138000");
        push("clicked", "{\"k\":20}");
        Intent coupons = started();
        assertEquals(CouponActivity.class.getName(), coupons.getComponent().getClassName());
        assertEquals(1, coupons.getIntExtra("channel", 0));
        push("clicked", "{\"k\":30,\"d\":\"https://www.example/notice/1\"}");
        assertEquals(WebViewActivity.class.getName(), started().getComponent().getClassName());
        // Without d, a k of 30 falls back to the notice center.
        push("clicked", "{\"k\":30}");
        assertEquals(NoticeCenterActivity.class.getName(), started().getComponent().getClassName());
    }
}
