/*
 * Robolectric tests of the main screen. The first test resolves the launcher intent to one
 * activity and checks the three fragments it builds. It then checks that each bottom panel
 * switches the pager and restyles its icon and label. The other tests check that a signed-in start
 * shows a notice popup whose tap opens the coupon screen, and that back exits only on a second
 * press close behind the first. The AppHarness rule supplies the login and launch, and idling the
 * main looper runs posted work before anything is read.
 */
package com.briteria.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briteria.mobile.AppHarness;
import com.briteria.mobile.BriteriaApplication;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.myinfo.CouponActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartsMainWithThreeTabsAndPanelsSelectThem() {
        // Confirms the manifest's application class is the one running, so startup code of the
        // real app has run before the launcher lookup.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BriteriaApplication);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Querying launcher activities of this package proves the manifest declares exactly one,
        // and the intent is then pointed at that resolved entry, as a launcher would start it.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher);
        MainActivity activity = controller.setup().get();
        // Idling runs work posted during setup, such as fragment transactions, before the fragment
        // count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());

        activity.findViewById(R.id.pageOrderPanelLT).performClick();
        assertEquals(1, activity.mainPager.getCurrentItem());
        // The shadow records which resource a drawable was created from, so icon state is compared
        // by resource id.
        assertEquals(2130903125, shadowOf(activity.pageOrderIV.getDrawable()).getCreatedFromResId());
        assertEquals(activity.getResources().getColor(2131492884), activity.pageOrderTV.getCurrentTextColor());
        // The color the order label now has is the one the home label gets back when reselected
        // below; here the unselected home label carries the other one.
        assertEquals(activity.getResources().getColor(2131492890), activity.pageHomeTV.getCurrentTextColor());

        activity.findViewById(R.id.pageMyInfoPanelLT).performClick();
        assertEquals(2, activity.mainPager.getCurrentItem());
        assertEquals(2130903123, shadowOf(activity.pageMyInfoIV.getDrawable()).getCreatedFromResId());
        // The order icon no longer has its selected id, so each click also resets the panel it
        // leaves.
        assertEquals(2130903124, shadowOf(activity.pageOrderIV.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.pageHomePanelLT).performClick();
        assertEquals(0, activity.mainPager.getCurrentItem());
        assertEquals(2130903121, shadowOf(activity.pageHomeIV.getDrawable()).getCreatedFromResId());
        assertEquals(activity.getResources().getColor(2131492884), activity.pageHomeTV.getCurrentTextColor());
    }

    /**
     * The rule applies to every test in the class, including the first; its login and launch
     * helpers serve the later tests.
     */
    @Rule public AppHarness app = new AppHarness();

    @Test
    public void signedInStartShowsTheCouponNoticeWhoseTapOpensCoupons() {
        app.login("13800138000");
        MainActivity activity = AppHarness.launch();
        // The popup appears asynchronously after launch, so the test waits until the application
        // shadow has recorded one.
        AppHarness.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView news = (TextView) popup.getContentView().findViewById(R.id.tvNews);
        // Only the start of the notice text is fixed; the rest depends on the coupon data.
        assertTrue(news.getText().toString().startsWith("您获得了一张"));

        // Tapping the whole content view both dismisses the popup and starts the coupon screen.
        popup.getContentView().performClick();
        assertFalse(popup.isShowing());
        assertEquals(CouponActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceWithin5sExitsAndOnceAfterAPauseDoesNot() {
        MainActivity activity = AppHarness.launch();
        activity.onBackPressed();
        assertEquals("再按一次退出程序", AppHarness.lastToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A 5 s gap is too long, so this press counts as a new first press instead of the second.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Only 4 s after the previous press, so the pair falls in the window and the activity
        // finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
