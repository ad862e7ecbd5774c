/*
 * Tests the order confirm screen end to end against the harness server. It checks the prices and
 * lines shown for a cart, and the note and delivery time set through other screens. It also checks
 * that changing the pay type or coupon recomputes the total, and what submitting does for Alipay,
 * WeChat, a passed booking time, a missing address and no pay type. Each test signs in, fills the
 * cart through Checkout, opens the screen, then checks both the views and the order stored in the
 * server state.
 */
package com.briteria.mobile.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briteria.mobile.AppHarness;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.WebViewActivity;
import com.briteria.mobile.activity.myinfo.CouponActivity;
import com.briteria.mobile.activity.myinfo.ManageAddressActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {
    @Rule public AppHarness app = new AppHarness();

    /** Picks the row of the delivery time dialog. */
    private static void pickTime(ConfirmOrderActivity confirm, int row) {
        // The time dialog exists only after its row is tapped. Clicking a row then sets timeTV and
        // selectedBookingTime.
        AppHarness.tap(confirm, R.id.ll_select_dlv_time);
        shadowOf((ListView) confirm.timeDialog.findViewById(R.id.list_view)).performItemClick(row);
    }

    @Test
    public void cartWithNoteAndTimeBecomesAnUnpaidOrderAndItsDetailOpens() {
        AppHarness.launch();
        app.login("13800138000");
        Checkout.fillCart(app, 1, 101, 2);
        final List<String> broadcasts = new ArrayList<>();
        // Records every "order_confirmed" local broadcast, so the test can check that exactly one
        // is sent per submit.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("order_confirmed"));
        ConfirmOrderActivity confirm = Checkout.confirm(1).get();
        ShadowActivity shadow = shadowOf(confirm);

        assertEquals("张三", confirm.receiverNameTV.getText().toString());
        assertEquals("共¥38", confirm.totalPayMoneyTV.getText().toString());
        View line = confirm.goodsDetailLL.getChildAt(0);
        assertEquals("×2", ((TextView) line.findViewById(R.id.goods_num_tv)).getText().toString());
        // Two of goods 101 make a ¥44 line total, while the amount to pay shown above is ¥38.
        assertEquals("¥44", ((TextView) line.findViewById(R.id.goods_total_price_tv)).getText().toString());

        AppHarness.tap(confirm, R.id.tv_way_to_use_coupon);
        assertEquals(WebViewActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        AppHarness.tap(confirm, R.id.ll_note);
        ShadowActivity.IntentForResult note = shadow.getNextStartedActivityForResult();
        assertEquals(OrderNoteActivity.class.getName(), note.intent.getComponent().getClassName());
        // Feeds the note screen's result back by hand; the note then travels with the order.
        shadow.receiveResult(note.intent, Activity.RESULT_OK, new Intent().putExtra("note", "少放辣"));
        pickTime(confirm, 1);
        String time = confirm.timeTV.getText().toString();

        AppHarness.tap(confirm, R.id.tv_submit_order);
        AppHarness.await(confirm::isFinishing);

        // With the default pay type, the payment-failed toast shows and the order stays unpaid.
        // The detail screen still opens, with channel 1.
        assertEquals("支付失败", AppHarness.lastToast());
        assertEquals(List.of("order_confirmed"), broadcasts);
        Intent detail = shadow.getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("channel", 0));
        JSONObject order = Checkout.order(app, detail.getIntExtra("order_id", 0));
        assertEquals("unpaid", order.getString("status"));
        assertEquals("少放辣", order.getString("note"));
        assertEquals(time, order.getString("booking"));
        assertEquals(38, order.getDoubleValue("totalMoney"), 0);
    }

    @Test
    public void wechatDropsTheAlipayCouponTakesTheChosenOneAndPaysThroughWechat() {
        AppHarness.launch();
        app.login("13800138000");
        Checkout.fillCart(app, 2, 201, 1, 203, 1);
        ActivityController<ConfirmOrderActivity> controller = Checkout.confirm(2);
        ConfirmOrderActivity confirm = controller.get();
        ShadowActivity shadow = shadowOf(confirm);
        // goods 43 + packaging 1 + delivery 5 - the Alipay coupon 8
        assertEquals("共¥41", confirm.totalPayMoneyTV.getText().toString());

        // The first pay row is WeChat (payType 1). Switching to it drops the Alipay-only coupon,
        // so the total rises by 8, from 41 to 49, and the coupon text goes back to its prompt.
        confirm.payLL.getChildAt(0).performClick();
        AppHarness.await(() -> confirm.payType == 1);
        assertEquals("共¥49", confirm.totalPayMoneyTV.getText().toString());
        assertEquals("点击使用", confirm.couponTV.getText().toString());

        AppHarness.tap(confirm, R.id.ll_select_coupon);
        ShadowActivity.IntentForResult coupons = shadow.getNextStartedActivityForResult();
        assertEquals(CouponActivity.class.getName(), coupons.intent.getComponent().getClassName());
        // The coupon screen gets channel 2 and the current pay type, which it uses to decide which
        // coupons can be picked.
        assertEquals(2, coupons.intent.getIntExtra("channel", 0));
        assertEquals(1, coupons.intent.getIntExtra("pay_type", 0));
        // Coupon 1 is worth 5, so 49 - 5 gives the awaited ¥44.
        shadow.receiveResult(coupons.intent, Activity.RESULT_OK, new Intent().putExtra("coupon_id", 1));
        AppHarness.await(() -> confirm.totalPayMoneyTV.getText().toString().equals("共¥44"));

        AppHarness.tap(confirm, R.id.ll_select_address);
        ShadowActivity.IntentForResult addresses = shadow.getNextStartedActivityForResult();
        assertEquals(ManageAddressActivity.class.getName(), addresses.intent.getComponent().getClassName());
        assertEquals(2, addresses.intent.getIntExtra("channel", 0));
        // The address screen is told which address is selected now, id 1, so it can mark it.
        assertEquals(1, addresses.intent.getIntExtra("address_id", 0));

        // Cleared so the await below sees only the request sent by this submit.
        WXAPIFactory.sentRequests.clear();
        AppHarness.tap(confirm, R.id.tv_submit_order);
        AppHarness.await(() -> !WXAPIFactory.sentRequests.isEmpty());
        PayReq pay = (PayReq) WXAPIFactory.sentRequests.get(0);
        assertEquals("wx0000000000000000", pay.appId);
        assertFalse(confirm.isFinishing());

        // Back from WeChat, paid or not, the order's detail shows.
        controller.pause().resume();
        Intent detail = shadow.getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        JSONObject order = Checkout.order(app, detail.getIntExtra("order_id", 0));
        assertEquals(1, order.getIntValue("payType"));
        assertEquals(1, order.getIntValue("couponId"));
        assertEquals(44, order.getDoubleValue("totalMoney"), 0);
        assertEquals("unpaid", order.getString("status"));
    }

    @Test
    public void aBookingTimeThatPassedIsRefusedWith901AndResetToAsSoonAsPossible() {
        AppHarness.launch();
        app.login("13800138000");
        Checkout.fillCart(app, 1, 101, 2);
        ConfirmOrderActivity confirm = Checkout.confirm(1).get();
        pickTime(confirm, 1);
        // The static selectedBookingTime is in seconds. Advancing the server clock by the gap to
        // now makes the chosen slot current by the time the order is submitted.
        int slot = ConfirmOrderActivity.selectedBookingTime;
        app.server.advanceClock(slot - System.currentTimeMillis() / 1000);
        int orders = app.server.state().getJSONArray("orders").size();

        AppHarness.tap(confirm, R.id.tv_submit_order);
        // After the server refuses, the screen resets the static selection to 0. The await watches
        // that field because it is shared and read without any view.
        AppHarness.await(() -> ConfirmOrderActivity.selectedBookingTime == 0);

        assertEquals("尽快送达", confirm.timeTV.getText().toString());
        // The screen shows as soon as possible again, marks the booking times for reload,
        // re-enables submit, and stores no order.
        assertTrue(confirm.needBookingReload);
        assertTrue(confirm.shoppingTV.isEnabled());
        assertEquals(orders, app.server.state().getJSONArray("orders").size());
        AppHarness.tap(confirm, R.id.ll_select_dlv_time);
        // Reopening the time picker reloads booking times, so the dialog shows a list that is not
        // empty.
        AppHarness.await(() -> confirm.timeDialog != null && confirm.timeDialog.isShowing());
        assertFalse(confirm.bookingTimes.isEmpty());
    }

    @Test
    public void withoutAnAddressNothingIsSubmitted() {
        AppHarness.launch();
        // This phone's user has no saved address.
        app.login("13700000000");
        Checkout.fillCart(app, 1, 101, 2);
        ConfirmOrderActivity confirm = Checkout.confirm(1).get();
        int orders = app.server.state().getJSONArray("orders").size();

        // The missing address is caught before any request, so the toast and order count can be
        // checked without waiting.
        AppHarness.tap(confirm, R.id.tv_submit_order);

        assertEquals("您还没选择收货地址", AppHarness.lastToast());
        assertEquals(orders, app.server.state().getJSONArray("orders").size());
    }

    @Test
    public void withNoPayTypeSelectedSubmitSendsNothingAndTheScreenStaysUsable() {
        AppHarness.launch();
        app.login("13800138000");
        synchronized (app.server) {
            // A default pay type of 0 leaves no pay type selected.
            app.server.state().put("defaultPayType", 0);
        }
        Checkout.fillCart(app, 1, 101, 1);
        ConfirmOrderActivity confirm = Checkout.confirm(1).get();
        AppHarness.tap(confirm, R.id.tv_submit_order);
        // Submit stays enabled and no other screen starts.
        assertTrue(confirm.shoppingTV.isEnabled());
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }
}
