/*
 * Tests the "me" tab of MainActivity: its counts and the screen each row opens when signed in, the
 * login screen each row opens when signed out, and the settings flow through about and logout. The
 * open helper taps a view and returns the intent that tap started, which Robolectric removes from
 * its queue, so each assertion sees only its own tap. Logout is checked both in the app and in the
 * fake server's user record.
 */
package com.briteria.mobile.fragment;

import static com.briteria.mobile.AppHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.briteria.mobile.AppHarness;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.MainActivity;
import com.briteria.mobile.activity.WebViewActivity;
import com.briteria.mobile.activity.myinfo.AboutActivity;
import com.briteria.mobile.activity.myinfo.CouponActivity;
import com.briteria.mobile.activity.myinfo.GetCaptchaActivity;
import com.briteria.mobile.activity.myinfo.ManageAddressActivity;
import com.briteria.mobile.activity.myinfo.MyWatchlistActivity;
import com.briteria.mobile.activity.myinfo.NoticeCenterActivity;
import com.briteria.mobile.activity.myinfo.SettingActivity;
import com.briteria.mobile.pojo.PaiInfo;
import com.velvafen.mobile.library.http.H5Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyInfoFragmentTest {
    @Rule public AppHarness app = new AppHarness();

    /**
     * Returns null if the tap started nothing, so a caller reading getComponent() then throws.
     */
    private static Intent open(MainActivity main, int row) {
        AppHarness.tap(main, row);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void meTabShowsCountsAndOpensEachRow() {
        MainActivity main = AppHarness.launch();
        // Login happens after launch, so the activity is resumed before the signed-in counts are
        // expected.
        app.login("13800138000");
        AppHarness.tap(main, R.id.pageMyInfoPanelLT);
        AppHarness.resume(main);
        // Waits until both the coupon count and the new-notice icon are shown before reading the
        // count text.
        await(() -> main.findViewById(R.id.tv_my_info_coupon_count).isShown()
                && main.findViewById(R.id.iv_ic_new_notice).isShown());
        assertEquals("2张可用", ((TextView) main.findViewById(R.id.tv_my_info_coupon_count)).getText().toString());

        Intent coupons = open(main, R.id.tv_my_info_coupon);
        assertEquals(CouponActivity.class.getName(), coupons.getComponent().getClassName());
        // Coupons opened from this tab carry channel 1.
        assertEquals(1, coupons.getIntExtra("channel", 0));
        assertEquals(ManageAddressActivity.class.getName(), open(main, R.id.rl_my_info_address).getComponent().getClassName());
        assertEquals(MyWatchlistActivity.class.getName(), open(main, R.id.rl_my_info_my_watch).getComponent().getClassName());
        assertEquals(NoticeCenterActivity.class.getName(), open(main, R.id.rlNotice).getComponent().getClassName());
        Intent invite = open(main, R.id.rl_my_info_invite_friends);
        assertEquals(WebViewActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(H5Host.getInviteUrl(), invite.getStringExtra("extras_url"));
        assertEquals(SettingActivity.class.getName(), open(main, R.id.rl_my_info_setting).getComponent().getClassName());
    }

    @Test
    public void loggedOutRowsOpenTheLoginFirst() {
        MainActivity main = AppHarness.launch();
        AppHarness.tap(main, R.id.pageMyInfoPanelLT);
        assertEquals(View.GONE, main.findViewById(R.id.rlNotice).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_my_info_coupon_count).getVisibility());
        // Signed out, the login row and every listed row open GetCaptchaActivity instead of their
        // own screens.
        for (int row : new int[] {R.id.tv_my_info_login_register, R.id.tv_my_info_coupon, R.id.rl_my_info_address,
                R.id.rl_my_info_my_watch, R.id.rl_my_info_invite_friends}) {
            assertEquals(GetCaptchaActivity.class.getName(), open(main, row).getComponent().getClassName());
        }
        // Settings opens even when signed out; building it from the started intent lets the test
        // check that logout is hidden.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                open(main, R.id.rl_my_info_setting)).setup().get();
        assertEquals(View.GONE, setting.findViewById(R.id.tv_setting_logout).getVisibility());
    }

    @Test
    public void settingsShowAboutAndLogOut() {
        MainActivity main = AppHarness.launch();
        app.login("13800138000");
        AppHarness.tap(main, R.id.pageMyInfoPanelLT);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                open(main, R.id.rl_my_info_setting)).setup().get();
        AppHarness.tap(setting, R.id.tv_setting_about);
        // The about screen is built from the intent settings started, so its version text and
        // protocol link can be checked.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().endsWith(" 1.0"));
        AppHarness.tap(about, R.id.tv_customer_protocol);
        assertEquals(H5Host.getProtocolUrl(), shadowOf(about).getNextStartedActivity().getStringExtra("extras_url"));

        AppHarness.tap(setting, R.id.tv_setting_logout);
        // Logout finishes SettingActivity; after that, PaiInfo reports no login.
        await(setting::isFinishing);
        assertFalse(PaiInfo.isLogin());
        synchronized (app.server) {
            // Logout also removes the token from the user's record on the server.
            assertFalse(app.server.state().getJSONArray("users").getJSONObject(0).containsKey("token"));
        }
        // After resuming, the tab is back to the signed-out layout: login row shown, notice row
        // hidden.
        AppHarness.resume(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_my_info_login_register).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rlNotice).getVisibility());
    }
}
