package com.briteria.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.briteria.mobile.BriteriaApplication;
import com.briteria.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartsMainWithThreeTabsAndPanelsSelectThem() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BriteriaApplication);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher);
        MainActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());

        activity.findViewById(R.id.pageOrderPanelLT).performClick();
        assertEquals(1, activity.mainPager.getCurrentItem());
        assertEquals(2130903125, shadowOf(activity.pageOrderIV.getDrawable()).getCreatedFromResId());
        assertEquals(activity.getResources().getColor(2131492884), activity.pageOrderTV.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(2131492890), activity.pageHomeTV.getCurrentTextColor());

        activity.findViewById(R.id.pageMyInfoPanelLT).performClick();
        assertEquals(2, activity.mainPager.getCurrentItem());
        assertEquals(2130903123, shadowOf(activity.pageMyInfoIV.getDrawable()).getCreatedFromResId());
        assertEquals(2130903124, shadowOf(activity.pageOrderIV.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.pageHomePanelLT).performClick();
        assertEquals(0, activity.mainPager.getCurrentItem());
        assertEquals(2130903121, shadowOf(activity.pageHomeIV.getDrawable()).getCreatedFromResId());
        assertEquals(activity.getResources().getColor(2131492884), activity.pageHomeTV.getCurrentTextColor());
    }
}
