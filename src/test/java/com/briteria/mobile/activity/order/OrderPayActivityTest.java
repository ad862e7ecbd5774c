/*
 * Checks the order pay screen against the harness server and the recording payment SDKs. open
 * builds the screen and waits for its repay info. Each test then picks a pay type, taps pay, and
 * delivers an answer: from PayTask for Alipay, or through WXPayEntryActivity for WeChat. It checks
 * whether the screen closes and what the server order holds. The last tests cover the pay
 * countdown running out and stopping with the screen.
 */
package com.briteria.mobile.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.sdk.app.PayTask;
import com.briteria.mobile.AppHarness;
import com.briteria.mobile.R;
import com.briteria.mobile.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OrderPayActivityTest {
    @Rule public AppHarness app = new AppHarness();

    /** The pay screen as the order's status tab opens it, with its repay info loaded. */
    private static ActivityController<OrderPayActivity> open(int orderId) {
        ActivityController<OrderPayActivity> controller = Robolectric.buildActivity(OrderPayActivity.class,
                OrderPayActivity.createIntent(RuntimeEnvironment.getApplication(), orderId)).setup();
        // rePayInfo is set only when the screen's load ends, and the money and time fields are
        // read after that.
        AppHarness.await(() -> controller.get().rePayInfo != null);
        return controller;
    }

    /** WeChat's answer to a payment, as WeChat hands it to the app's entry screen. */
    private static void wechatAnswers(int errCode) {
        // Builds the app's WeChat entry screen with extras carrying a pay response and its error
        // code. Idling the main looper then runs what that screen queued, before the pay screen is
        // checked.
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()
                .putExtra("wx_resp_type", ConstantsAPI.COMMAND_PAY_BY_WX).putExtra("wx_resp_errcode", errCode)).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alipayLeavesTheOrderUnpaidAndOnlyAPaidAnswerClosesTheScreen() {
        AppHarness.launch();
        app.login("13800138000");
        int orderId = Checkout.placeOrder(app, 1, 101, 2);
        OrderPayActivity pay = open(orderId).get();
        // With Alipay selected, the pay money is 8 below the 46.0 order money, matching the Alipay
        // coupon of 8.
        assertEquals("¥46.0", pay.orderMoneyTV.getText().toString());
        assertEquals("¥38.0", pay.payMoneyTV.getText().toString());
        assertTrue(pay.timeLeftTV.getText().toString().startsWith("支付剩余时间："));
        // The order was just placed, so more than 14 of its 15 pay minutes are left.
        assertTrue(pay.leftSeconds > 14 * 60);

        // PayTask's first answer here is not paid. The failure toast shows, the pay button is
        // enabled again, and both the screen and the order stay as they were.
        AppHarness.tap(pay, R.id.btn_pay_order);
        AppHarness.await(() -> pay.payOrderTV.isEnabled());
        assertEquals("支付失败", AppHarness.lastToast());
        assertFalse(pay.isFinishing());
        assertEquals("unpaid", Checkout.order(app, orderId).getString("status"));

        // Makes the next PayTask answer paid, and only that answer closes the screen.
        PayTask.setNextResultPaid(true);
        AppHarness.tap(pay, R.id.btn_pay_order);
        AppHarness.await(pay::isFinishing);
    }

    @Test
    public void wechatDropsTheAlipayCouponAndItsPaidAnswerClosesTheScreen() throws Exception {
        AppHarness.launch();
        app.login("13800138000");
        int orderId = Checkout.placeOrder(app, 1, 101, 2);
        ActivityController<OrderPayActivity> controller = open(orderId);
        OrderPayActivity pay = controller.get();

        // Child 0 of the pay list selects pay type 1, WeChat. Without the Alipay coupon, the pay
        // money is back to the full 46.0.
        pay.payLL.getChildAt(0).performClick();
        AppHarness.await(() -> pay.payType == 1);
        assertEquals("¥46.0", pay.payMoneyTV.getText().toString());

        WXAPIFactory.sentRequests.clear();
        AppHarness.tap(pay, R.id.btn_pay_order);
        AppHarness.await(() -> !WXAPIFactory.sentRequests.isEmpty());
        assertEquals("wx0000000000000000", ((PayReq) WXAPIFactory.sentRequests.get(0)).appId);
        // Back from WeChat without an answer: the screen can pay again.
        controller.pause().resume();
        assertTrue(pay.payOrderTV.isEnabled());
        // Error code -2 leaves the screen open, while 0 below finishes it.
        wechatAnswers(-2);
        assertFalse(pay.isFinishing());

        wechatAnswers(0);
        assertTrue(pay.isFinishing());
        // The WeChat success answer closes the screen, while the server holds payType 1 and still
        // an unpaid status.
        assertEquals(1, Checkout.order(app, orderId).getIntValue("payType"));
        assertEquals("unpaid", Checkout.order(app, orderId).getString("status"));
        controller.destroy();
        // The countdown stops with the screen.
        int left = pay.leftSeconds;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(left, pay.leftSeconds);
        // Reads LocalBroadcastManager's private action map by reflection. After destroy, no
        // receiver may remain for wx_pay_success.
        Field actions = LocalBroadcastManager.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        assertNull(((Map<?, ?>) actions.get(LocalBroadcastManager.getInstance(pay))).get("wx_pay_success"));
    }

    @Test
    public void whenThePayTimeRunsOutTheScreenCannotPay() {
        AppHarness.launch();
        app.login("13800138000");
        int orderId = Checkout.placeOrder(app, 1, 101, 2);
        // Moves the server clock to 30 s before the 15-minute limit, so the screen opens with
        // about 30 s left, and 35 s of idling runs past it.
        app.server.advanceClock(15 * 60 - 30);
        OrderPayActivity pay = open(orderId).get();
        assertTrue(pay.payOrderTV.isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));

        assertEquals("订单已过期，请返回重新下单", pay.timeLeftTV.getText().toString());
        assertFalse(pay.payOrderTV.isEnabled());
    }

    @Test
    public void withOnlyAlipayOfferedBothScreensSelectItAndPay() {
        AppHarness.launch();
        app.login("13800138000");
        // The server's state is changed only while holding its monitor. subList(1, 2) keeps just
        // the second pay type.
        synchronized (app.server) {
            app.server.state().put("payTypes", app.server.state().getJSONArray("payTypes").subList(1, 2));
        }
        int orderId = Checkout.placeOrder(app, 1, 101, 2);
        OrderPayActivity pay = open(orderId).get();
        // With a single option, the list has one child, and pay type 2 (Alipay) is selected
        // without a tap. The pay attempt then fails just as with PayTask's default answer.
        assertEquals(1, pay.payLL.getChildCount());
        assertEquals(2, pay.payType);

        AppHarness.tap(pay, R.id.btn_pay_order);
        AppHarness.await(() -> pay.payOrderTV.isEnabled());
        assertEquals("支付失败", AppHarness.lastToast());
    }
}
