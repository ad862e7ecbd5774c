package com.briteria.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import com.briteria.mobile.activity.MainActivity;
import com.briteria.mobile.activity.myinfo.GetCaptchaActivity;
import com.briteria.mobile.activity.myinfo.LoginActivity;
import com.briteria.mobile.pojo.PaiInfo;
import com.briteria.mobile.pojo.ShoppingCart;
import com.briteria.mobile.utils.LocationUtil;
import com.squareup.picasso.Picasso;
import com.velvafen.mobile.library.http.HttpInterceptor;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * A test's rule for running the app against the stand-in server: before each test the server
 * starts again from its data file; after it, the app's static state that outlives a test on
 * Robolectric (the first application and its Picasso, the signed-in user, the cart, the local broadcasts, the
 * request headers, the last locate time) is dropped, as a new process would.
 */
public class AppHarness extends ExternalResource {
    /** Near the data file's shops. */
    public static final double LAT = 31.2304, LNG = 121.4737;

    public StubServer server;

    @Override
    protected void before() {
        server = StubServer.restart();
    }

    @Override
    protected void after() {
        setStatic(BriteriaApplication.class, "instance", null);
        setStatic(Picasso.class, "singleton", null);
        setStatic(PaiInfo.class, "instance", null);
        setStatic(ShoppingCart.class, "instance", null);
        setStatic(LocalBroadcastManager.class, "mInstance", null);
        setStatic(HttpInterceptor.class, "accessToken", "1");
        setStatic(HttpInterceptor.class, "userId", 0);
        setStatic(LocationUtil.class, "lastLocateTime", 0L);
    }

    /** Runs the main looper until the condition holds, while requests go on in their threads. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The app from its launcher icon, located at the shops. */
    public static MainActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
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
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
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
        await(() -> shadowOf(captcha).peekNextStartedActivity() != null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(captcha).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.et_login_captcha)).setText(server.captcha(phone));
        login.findViewById(R.id.bt_login).performClick();
        await(PaiInfo::isLogin);
    }

    /** Taps a view and lets what it starts run. */
    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast, also of Toasts' toasts with an icon, which have a view of their own. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (ShadowToast.getTextOfLatestToast() == null && toast != null && toast.getView() != null) {
            return ((TextView) toast.getView().findViewById(com.pelbeza.commons.R.id.tv_1)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** An activity comes to the front again, as when the screens started over it finish. */
    public static void resume(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
