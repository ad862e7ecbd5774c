/*
 * A JUnit rule that starts a StubServer before each test. After each test it clears the app's
 * process-wide statics by reflection and restarts the server. Its static helpers drive the app
 * under Robolectric: they build activities, feed positions and touch events, and idle the main
 * looper so that posted work runs. login is an instance method because it needs the rule's server
 * for the captcha.
 */
package com.briteria.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import com.briteria.mobile.activity.MainActivity;
import com.briteria.mobile.activity.myinfo.GetCaptchaActivity;
import com.briteria.mobile.activity.myinfo.LoginActivity;
import com.briteria.mobile.entity.ABTestParam;
import com.briteria.mobile.pojo.PaiInfo;
import com.briteria.mobile.pojo.ShoppingCart;
import com.briteria.mobile.utils.LocationUtil;
import com.squareup.picasso.Picasso;
import com.velvafen.mobile.library.applog.v2.AppLogDBInstance;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.pelbeza.commons.tools.Container;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * A test's rule for running the app against the stand-in server, which starts again from its data
 * file after each test (Robolectric starts the next test's application, and so the requests of
 * its start, before any rule runs); after each test, too, the app's static state that outlives a test on
 * Robolectric (the first application and its Picasso, the signed-in user, the cart, the local broadcasts, the
 * request headers, the last locate time, the loaded A/B config, the app log database) is dropped, as a new process would.
 */
public class AppHarness extends ExternalResource {
    /** Near the data file's shops. */
    public static final double LAT = 31.2304, LNG = 121.4737;

    /**
     * Set in before, so it is null until the rule has run. login reads the issued captcha from it.
     */
    public StubServer server;

    @Override
    protected void before() {
        server = StubServer.start();
        // the request headers' preferences, taken when the first test loaded HttpInterceptor
        setStatic(HttpInterceptor.class, "preferences", Container.getPreference());
    }

    @Override
    protected void after() {
        // Dropping the application instance and Picasso's singleton lets the next test's
        // application create its own instead of reusing the first one's.
        setStatic(BriteriaApplication.class, "instance", null);
        setStatic(Picasso.class, "singleton", null);
        // Dropping these two instances signs the user out and empties the cart for the next test.
        setStatic(PaiInfo.class, "instance", null);
        setStatic(ShoppingCart.class, "instance", null);
        setStatic(LocalBroadcastManager.class, "mInstance", null);
        setStatic(HttpInterceptor.class, "accessToken", "1");
        setStatic(HttpInterceptor.class, "userId", 0);
        // With lastLocateTime back at 0, the next test's first locate is not refused as too
        // frequent.
        setStatic(LocationUtil.class, "lastLocateTime", 0L);
        set(ABTestParam.instance, ABTestParam.class, "config", null);
        setStatic(AppLogDBInstance.class, "db", null);
        // Restarted last, after the statics are cleared, so it serves from its data file when
        // Robolectric starts the next application.
        StubServer.restart();
    }

    /** Runs the main looper until the condition holds, while requests go on in their threads. */
    public static void await(BooleanSupplier condition) {
        // A 10 s wall-clock limit: requests run on real threads, so real time has to pass for them
        // to finish.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs whatever the request threads have posted, so the condition sees
            // their results.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // A short sleep between idles leaves time to the request threads instead of
                // spinning.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The app from its launcher icon (a tap, which leaves the device in touch mode), located at the shops. */
    public static MainActivity launch() {
        // Set before the activity is built, so its views start in touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        // setup takes the activity through create, start and resume until it is visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The position is fed after setup, once the activity is running.
        locate(LAT, LNG);
        return activity;
    }

    /** The device's position fix, as the location provider gives it. */
    public static void locate(double lat, double lng) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // The position is stamped with the current time; simulateLocation then hands it to the
        // listeners held by the shadow LocationManager.
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
        // Idling lets callbacks posted because of the new position run before locate returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Signs in through the app's own captcha and login screens. Activities started earlier and not
     * yet taken by the test are dropped, so that the next one started is the login screen.
     */
    public void login(String phone) {
        GetCaptchaActivity captcha = Robolectric.buildActivity(GetCaptchaActivity.class).setup().get();
        shadowOf(captcha).clearNextStartedActivities();
        ((EditText) captcha.findViewById(R.id.phone_number_et)).setText(phone);
        captcha.findViewById(R.id.get_captcha_bt).performClick();
        // Waits until the captcha request has returned and the login screen has been started.
        await(() -> shadowOf(captcha).peekNextStartedActivity() != null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(captcha).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.et_login_captcha)).setText(server.captcha(phone));
        login.findViewById(R.id.bt_login).performClick();
        // Finished only when PaiInfo reports a signed-in user, after the login request has
        // returned.
        await(PaiInfo::isLogin);
    }

    /** Taps a view and lets what it starts run. */
    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // Only main-looper work runs here. Work on request threads needs a following await.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pulls a SwipeRefreshLayout down far enough to refresh. Robolectric draws no frames, so the
     * end of the spinner's animation, which starts the refresh, is called as the last frame would.
     */
    public static void pull(ViewGroup layout) {
        shadowOf(Looper.getMainLooper()).idle();
        // All events share the down time t. Each move is 10 ms later and 60 px lower, so the
        // finger goes from y 10 to 610 within 120 ms.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 610, 0));
        try {
            for (int i = 0; i < layout.getChildCount(); i++) {
                // The spinner is matched by its simple name, since its class cannot be referenced
                // from here.
                if (layout.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                    // onAnimationEnd is protected, so it is reached by reflection. invoke
                    // dispatches to the spinner's override.
                    Method end = View.class.getDeclaredMethod("onAnimationEnd");
                    end.setAccessible(true);
                    end.invoke(layout.getChildAt(i));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the latest toast, also of Toasts' toasts with an icon, which have a view of their own. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // A toast with its own view has no text set on it, so the text is read from that view's
        // tv_1.
        if (ShadowToast.getTextOfLatestToast() == null && toast != null && toast.getView() != null) {
            return ((TextView) toast.getView().findViewById(com.pelbeza.commons.R.id.tv_1)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** An activity comes to the front again, as when the screens started over it finish. */
    public static void resume(Activity activity) {
        // Pausing before resuming mimics another screen having covered the activity. Idling lets
        // what onResume posted run.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        set(null, type, name, value);
    }

    private static void set(Object owner, Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
