// Stand-in for the device's launcher: starts the stand-in shop server, then the app the way a tap
// on its icon does (the activity that the manifest's MAIN/LAUNCHER intent resolves to, in the app's
// own process, the device in touch mode) on Robolectric; the device gives its position near the data
// file's shops, and once the home tab has loaded, the texts that the screen shows are printed.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.briteria.mobile.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

public class Launcher {

    /**
     * Runs the Launch class with JUnitCore, prints the trace of each failure and exits with 0 if
     * every test passed, 1 otherwise.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {

        /** People's Square in Shanghai, where the shops of stubs/server-data.json are. */
        static final double LAT = 31.2304, LNG = 121.4737;

        @Test
        public void launch() throws Exception {
            // The server is started first, before any screen of the app exists to send it a
            // request.
            StubServer.start();
            // Set before the activity is built, so its window starts in touch mode: a view that is
            // focusable but not focusable in touch mode takes no focus, as after a tap.
            InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Only the app's own package is searched; get(0) takes the first match and throws
            // IndexOutOfBoundsException if the manifest declares no launcher activity.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
            // The resolved component is written into the intent, so the activity receives an
            // explicit intent that names itself.
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            // asSubclass throws ClassCastException if the resolved class is not an Activity;
            // setup() takes the activity from creation through resume and makes it visible.
            Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent)
                    .setup().get();
            // Runs what creation and resume posted to the main looper before the position is
            // given.
            shadowOf(Looper.getMainLooper()).idle();
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(LAT);
            location.setLongitude(LNG);
            location.setTime(System.currentTimeMillis());
            // Robolectric records the fix as the GPS provider's last known location and hands it
            // to listeners registered on that provider.
            shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
            // The home tab loads in the requests' own threads: the main looper runs until its
            // loading view is gone, 10 s at most.
            View loading = activity.findViewById(R.id.ll_loading);
            // If there is no ll_loading view the wait is skipped; INVISIBLE ends it just as GONE
            // does. The 10 s counts only the 1000 sleeps of 10 ms, so time spent idling comes on
            // top.
            for (int i = 0; i < 1000 && loading != null && loading.getVisibility() == View.VISIBLE; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // A last idle runs whatever was posted after the loop's final check of the loading
            // view.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Started " + RuntimeEnvironment.getApplication().getClass().getName() + ", " + info.activityInfo.name);
            // Starting from the decor view takes in the action bar as well as the content.
            print(activity.getWindow().getDecorView(), true);
        }

        /** The texts on screen; a list gives the texts of all its rows, a pager its page count. */
        private static void print(View view, boolean onScreen) {
            // A view that is not VISIBLE hides its whole subtree. On screen, getGlobalVisibleRect
            // is false for a view clipped or scrolled out of the window, so that view is skipped
            // too.
            if (view.getVisibility() != View.VISIBLE || onScreen && !view.getGlobalVisibleRect(new Rect())) {
                return;
            }
            // Empty texts are skipped; the hint of an empty EditText is not printed, since getText
            // holds none.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            // Only the page count is printed here; the pager's child pages are then walked by the
            // ViewGroup branch below, and pages off screen fail the visibility check.
            if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
                System.out.println("  [" + ((ViewPager) view).getAdapter().getCount() + " pages]");
            }
            if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
                ListAdapter adapter = ((ListView) view).getAdapter();
                for (int i = 0; i < adapter.getCount(); i++) {
                    // Each row is built fresh with getView(i, null, list), so rows scrolled out of
                    // sight are printed too. With onScreen false, a row is checked for visibility
                    // only, since it is not attached to the window.
                    print(adapter.getView(i, null, (ListView) view), false);
                }
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i), onScreen);
                }
            }
        }
    }
}
