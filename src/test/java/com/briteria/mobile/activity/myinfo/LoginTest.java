/*
 * Covers signing in by phone and captcha. The captcha screen starts the login screen; a successful
 * login stores the user and access token, returns RESULT_OK back down the chain, and changes what
 * the Me and order tabs show. Screens started by another are rebuilt by hand from the recorded
 * intent, because Robolectric only records the start. The other tests check input validation and
 * that a token the server no longer accepts signs the user out.
 */
package com.briteria.mobile.activity.myinfo;

import static com.briteria.mobile.AppHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briteria.mobile.AppHarness;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.MainActivity;
import com.briteria.mobile.pojo.PaiInfo;
import com.velvafen.mobile.library.http.HttpInterceptor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule public AppHarness app = new AppHarness();

    @Test
    public void loginFromMeTabShowsPhoneAndReloadsOrders() {
        MainActivity main = AppHarness.launch();
        // Before login, the order tab shows the login prompt instead of the order list.
        AppHarness.tap(main, R.id.pageOrderPanelLT);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_login).getVisibility());
        AppHarness.tap(main, R.id.pageMyInfoPanelLT);
        AppHarness.tap(main, R.id.tv_my_info_login_register);
        GetCaptchaActivity captcha = Robolectric.buildActivity(GetCaptchaActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) captcha.findViewById(R.id.phone_number_et)).setText("13800138000");
        AppHarness.tap(captcha, R.id.get_captcha_bt);
        // The login screen is started only after the server accepts the captcha request, so the
        // test waits for it.
        await(() -> shadowOf(captcha).peekNextStartedActivity() != null);
        Intent loginIntent = shadowOf(captcha).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.et_login_captcha)).setText(app.server.captcha("13800138000"));
        AppHarness.tap(login, R.id.bt_login);
        await(login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(1, PaiInfo.get().getUserId());
        assertEquals(app.server.state().getJSONArray("users").getJSONObject(0).getString("token"),
                HttpInterceptor.getAccessToken());
        // Hands the login result back to the captcha screen by hand, which closes it on RESULT_OK.
        shadowOf(captcha).receiveResult(loginIntent, Activity.RESULT_OK, null);
        assertTrue(captcha.isFinishing());
        AppHarness.resume(main);
        assertEquals("我的账号: 13800138000", ((TextView) main.findViewById(R.id.tv_my_info_account)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.tv_my_info_login_register).getVisibility());
        AppHarness.tap(main, R.id.pageOrderPanelLT);
        // Each check first idles the looper for 100 ms so delayed posts run; the order list is
        // shown only after the orders reload.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return main.findViewById(R.id.lstv_my_order).isShown();
        });
    }

    @Test
    public void phoneAndCaptchaAreChecked() {
        GetCaptchaActivity captcha = Robolectric.buildActivity(GetCaptchaActivity.class).setup().get();
        EditText phone = (EditText) captcha.findViewById(R.id.phone_number_et);
        phone.setText("  ");
        AppHarness.tap(captcha, R.id.get_captcha_bt);
        // A blank phone number is refused at once, without waiting. The short number below gets
        // its message asynchronously, hence the await.
        assertEquals("请填写手机号", AppHarness.lastToast());
        phone.setText("1380013");
        AppHarness.tap(captcha, R.id.get_captcha_bt);
        await(() -> "请输入正确的手机号".equals(AppHarness.lastToast()));
        assertNull(shadowOf(captcha).getNextStartedActivity());

        phone.setText("13900001111");
        AppHarness.tap(captcha, R.id.get_captcha_bt);
        await(() -> shadowOf(captcha).peekNextStartedActivity() != null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(captcha).getNextStartedActivity()).setup().get();
        String code = app.server.captcha("13900001111");
        ((EditText) login.findViewById(R.id.et_login_captcha)).setText(code.equals("0000") ? "1111" : "0000");
        AppHarness.tap(login, R.id.bt_login);
        await(() -> "验证码错误，请重新输入".equals(AppHarness.lastToast()));
        // A wrong captcha leaves the user signed out and the login screen open.
        assertFalse(PaiInfo.isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void anExpiredLoginLogsOutAndOpensCaptcha() {
        MainActivity main = AppHarness.launch();
        app.login("13800138000");
        synchronized (app.server) {
            // Changing the server-side token makes the app's stored token stale, so the coupon
            // screen's first request is rejected.
            app.server.state().getJSONArray("users").getJSONObject(0).put("token", "other");
        }
        AppHarness.tap(main, R.id.pageMyInfoPanelLT);
        AppHarness.tap(main, R.id.tv_my_info_coupon);
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The rejection closes the coupon screen, signs the user out and starts the captcha
        // screen.
        await(coupons::isFinishing);
        assertFalse(PaiInfo.isLogin());
        assertEquals(GetCaptchaActivity.class.getName(),
                shadowOf(coupons).getNextStartedActivity().getComponent().getClassName());
        AppHarness.resume(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_my_info_login_register).getVisibility());
    }
}
