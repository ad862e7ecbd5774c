/*
 * Drives the coupon screen under Robolectric against the harness's server. A helper signs in a
 * fixed phone number, builds the screen from its own intent factory and waits for rows to appear.
 * One test lists the user's coupons and redeems codes, checking the toast for an unknown code and
 * the grown list after a good one. The other opens the screen for an order and checks that only a
 * usable coupon closes the screen and returns its id.
 */
package com.briteria.mobile.activity.myinfo;

import static com.briteria.mobile.AppHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.briteria.mobile.AppHarness;
import com.briteria.mobile.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {
    @Rule public AppHarness app = new AppHarness();

    /**
     * Login has to happen before the activity is built, because the screen loads the signed-in
     * user's coupons as soon as it is set up. The await returns only once at least one row shows,
     * so callers can count rows right away.
     */
    private CouponActivity open(int channel, String goods, int payType, int couponId) {
        app.login("13800138000");
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class, CouponActivity.newIntent(
                RuntimeEnvironment.getApplication(), channel, goods, payType, couponId)).setup().get();
        await(() -> list(activity).getCount() > 0);
        return activity;
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(2131558542);
    }

    @Test
    public void myCouponsListAndRedeemACode() {
        // Channel 1 with empty goods and -1 for pay type and coupon id opens the plain list of the
        // user's coupons, where tapping a row does not close the screen.
        CouponActivity activity = open(1, "", -1, -1);
        assertEquals(2, list(activity).getCount());
        shadowOf(list(activity)).performItemClick(0);
        assertFalse(activity.isFinishing());

        EditText code = (EditText) activity.findViewById(R.id.input_coupon_code_et);
        // An unknown code is refused with the not-found toast, and the list keeps its two rows.
        code.setText("NOPE");
        AppHarness.tap(activity, R.id.exchange_bt);
        await(() -> "优惠码不存在".equals(AppHarness.lastToast()));
        // The padded code is still accepted and adds two coupons, taking the list from 2 to 4
        // rows, as the success toast's count of two confirms.
        code.setText(" brite3 ");
        AppHarness.tap(activity, R.id.exchange_bt);
        await(() -> list(activity).getCount() == 4);
        assertEquals("恭喜你兑换成功了2张优惠券，总计6元", AppHarness.lastToast());
        // A successful redemption empties the input field.
        assertEquals("", code.getText().toString());
    }

    @Test
    public void pickingAUsableCouponForAnOrderReturnsItsId() {
        // 22 yuan paid by WeChat: the 5-yuan coupon (id 1) is usable, the Alipay one (id 2) is not.
        CouponActivity activity = open(2, "[{\"goodsId\":101,\"num\":1}]", 1, 1);
        assertEquals(2, list(activity).getCount());
        // Row 1 is the Alipay-only coupon, which cannot be used with pay type 1 (WeChat), so
        // tapping it leaves the screen open. Row 0 then closes it with RESULT_OK and coupon_id 1.
        shadowOf(list(activity)).performItemClick(1);
        assertFalse(activity.isFinishing());
        shadowOf(list(activity)).performItemClick(0);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("coupon_id", 0));
    }
}
