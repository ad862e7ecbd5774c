/*
 * Exercises the order detail screen against the server that the AppHarness rule holds. Each test
 * logs in and opens a detail screen for an order it has just placed or for a seeded one (ids 2 to
 * 7 sit in different states). It then taps timeline rows and the bottom buttons, checking which
 * screen they start, which dialog appears and what the server's order record holds afterwards. The
 * helpers share one path: open builds the activity and waits for a non-empty status timeline, step
 * draws one row through the adapter, and started reads the next launched intent.
 */
package com.briteria.mobile.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.briteria.mobile.AppHarness;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.WebViewActivity;
import com.briteria.mobile.activity.shop.SupplierInfoActivity;
import com.briteria.mobile.fragment.OrderDetailFragment;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    @Rule public AppHarness app = new AppHarness();

    /** The detail screen as the orders tab opens it, with its status tab loaded. */
    private static OrderDetailActivity open(Intent intent) {
        // setup runs the create, start and resume steps of the activity lifecycle. The wait that
        // follows holds until the timeline adapter has at least one row, because the status list
        // only fills after the order loads.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        AppHarness.await(() -> timeline(detail).getAdapter().getCount() > 0);
        return detail;
    }

    private static OrderDetailActivity open(int orderId) {
        return open(OrderDetailActivity.createIntent(RuntimeEnvironment.getApplication(), orderId, 2));
    }

    private static ListView timeline(OrderDetailActivity detail) {
        return (ListView) detail.findViewById(R.id.lstv_activity_orderStatus);
    }

    /** The timeline row of a step, as the list draws it. */
    private static View step(OrderDetailActivity detail, int position) {
        // Passing no recycled view makes the adapter build a fresh row from its current data, even
        // for a row the list hasn't laid out yet.
        return timeline(detail).getAdapter().getView(position, null, timeline(detail));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void awaitButton(OrderDetailActivity detail, int id, String text) {
        // The button is looked up again on every poll, so the wait ends when the label text
        // changes, not merely once the tap has happened.
        AppHarness.await(() -> text.equals(text(detail.getWindow().getDecorView(), id)));
    }

    /** The pay time left that the pay step shows, in seconds. */
    private static int payTimeLeft(OrderDetailActivity detail) {
        // Characters 2 and 3 of the pay step's label are minutes and everything from index 5 on is
        // seconds. For example, "14" and "58" in those places give 14*60+58 = 898.
        String left = text(step(detail, 1), R.id.textPrice);
        return Integer.parseInt(left.substring(2, 4)) * 60 + Integer.parseInt(left.substring(5));
    }

    private static String started(OrderDetailActivity detail) {
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // An explicit intent names its component. A dial intent names none and carries only a tel:
        // URI, so its data string is returned instead.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void aNewOrderShowsItsTimelineIsPaidFromItAndCancelled() {
        AppHarness.launch();
        app.login("13800138000");
        int orderId = Checkout.placeOrder(app, 1, 101, 2);
        OrderDetailActivity detail = open(orderId);

        // A fresh unpaid order has two steps, with the pay step at index 1.
        assertEquals(2, timeline(detail).getAdapter().getCount());
        View pay = step(detail, 1);
        assertEquals("等待支付", text(pay, R.id.textTitle));
        // On the pay step, imgHot is the pay-now control. Tapping it starts OrderPayActivity with
        // the order id in "order_id".
        assertEquals(View.VISIBLE, pay.findViewById(R.id.imgHot).getVisibility());
        pay.findViewById(R.id.imgHot).performClick();
        Intent payIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), payIntent.getComponent().getClassName());
        assertEquals(orderId, payIntent.getIntExtra("order_id", 0));

        // For an unpaid order, button 1 cancels. It asks first in an AlertDialog, and the dialog's
        // positive button sends the cancel.
        AppHarness.tap(detail, R.id.btn_activity_orderStatus1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The cancel appends a third, cancelled step and hides the pay control on step 1. The
        // server's status then reads cancelled.
        AppHarness.await(() -> timeline(detail).getAdapter().getCount() == 3);
        assertEquals("订单已取消", text(step(detail, 2), R.id.textTitle));
        assertEquals(View.GONE, step(detail, 1).findViewById(R.id.imgHot).getVisibility());
        assertEquals("cancelled", Checkout.order(app, orderId).getString("status"));
    }

    @Test
    public void aStatusScreenOpenedOverAnotherCountsThePayTimeAtItsOwnPace() {
        AppHarness.launch();
        app.login("13800138000");
        OrderDetailActivity first = open(Checkout.placeOrder(app, 1, 101, 2));
        // Pausing the first screen keeps it alive, as when another screen opens over it, so its
        // countdown still exists while the second screen counts.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(first);
        OrderDetailActivity second = open(Checkout.placeOrder(app, 1, 101, 1));
        int left = payTimeLeft(second);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // At most 10 s counted in 10 s (the first screen's timer counted it down too).
        assertTrue(left - payTimeLeft(second) <= 10);
    }

    @Test
    public void aNewOrdersDetailTabAndRedEnvelopeShare() {
        AppHarness.launch();
        app.login("13800138000");
        // Builds a cart at shop 2 and submits it from the confirm screen. Once that screen
        // finishes, its next started intent is the detail screen a new order opens with.
        Checkout.fillCart(app, 2, 202, 1);
        ConfirmOrderActivity confirm = Checkout.confirm(2).get();
        AppHarness.tap(confirm, R.id.tv_submit_order);
        AppHarness.await(confirm::isFinishing);
        OrderDetailActivity detail = open(shadowOf(confirm).getNextStartedActivity());

        // Channel 1 (a new order) offers the red envelope at once.
        AppHarness.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Ticking the favourite box before sharing also follows shop 2, which the wait below
        // checks in the first user's favorites.
        Dialog envelope = ShadowDialog.getLatestDialog();
        assertEquals("恭喜获得分享红包", ((TextView) envelope.findViewById(R.id.title_tv)).getText().toString());
        ((CheckBox) envelope.findViewById(R.id.favorite_cb)).setChecked(true);
        envelope.findViewById(R.id.share_tv).performClick();
        // WXAPIFactory records every request sent. Clearing it just before the friend button makes
        // index 0 this share.
        WXAPIFactory.sentRequests.clear();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_to_friend).performClick();
        SendMessageToWX.Req sent = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(0);
        assertTrue(sent.message.title.startsWith("送你一个外卖红包"));
        // Waits for both effects of the share: the red-envelope icon becoming visible, and shop 2
        // appearing in the server's favorites for the user.
        AppHarness.await(() -> detail.redEnvelopIV.getVisibility() == View.VISIBLE && app.server.state().getJSONArray("users").getJSONObject(0)
                .getJSONArray("favorites").contains(2));

        // Pager page 1 is the detail tab. It loads the order on its own, so its fields are awaited
        // rather than read at once.
        detail.mPager.setCurrentItem(1);
        View tab = detail.getWindow().getDecorView();
        AppHarness.await(() -> text(tab, R.id.order_detail_supplier_tv).equals("鲜果时光"));
        // goods 39 + delivery 5 - the Alipay coupon 8
        assertEquals("¥36", text(tab, R.id.order_detail_total_money_tv));
        assertEquals("在线支付", text(tab, R.id.order_detail_pay_method_tv));
        // Tapping the supplier name starts the shop page and also finishes the detail screen.
        tab.findViewById(R.id.order_detail_supplier_tv).performClick();
        assertEquals(SupplierInfoActivity.class.getName(), started(detail));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aDetailTabVisibleBeforeItIsAttachedLoadsTheOrder() {
        AppHarness.launch();
        app.login("13800138000");
        // Hosts the detail fragment in a bare FragmentActivity, outside OrderDetailActivity's
        // pager. This shows it loads order 5 by itself and shows that order's shop name.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, OrderDetailFragment.newInstance(5)).commit();
        AppHarness.await(() -> host.findViewById(R.id.order_detail_content).getVisibility() == View.VISIBLE);
        assertEquals("老街小馆", text(host.getWindow().getDecorView(), R.id.order_detail_supplier_tv));
    }

    @Test
    public void aWaitingOrderIsRemindedOnceAndRefunded() {
        AppHarness.launch();
        app.login("13800138000");
        // Order 2 is waiting on the shop, so button 2 sends a reminder and button 1 leads to a
        // refund.
        OrderDetailActivity detail = open(2);

        AppHarness.tap(detail, R.id.btn_activity_orderStatus2);
        // Once reminded, button 2 is relabelled and disabled, so a second reminder can't be sent.
        awaitButton(detail, R.id.btn_activity_orderStatus2, "已催单");
        assertFalse(detail.findViewById(R.id.btn_activity_orderStatus2).isEnabled());

        AppHarness.tap(detail, R.id.btn_activity_orderStatus1);
        // The refund dialog's go-on button sends the refund, and the server status becomes
        // refunded.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dlg_refund_goon).performClick();
        AppHarness.await(() -> "refunded".equals(Checkout.order(app, 2).getString("status")));
    }

    @Test
    public void aDeliveringOrdersCourierIsCalledAndComplainedAbout() {
        AppHarness.launch();
        app.login("13800138000");
        // Order 4 is out for delivery. On its step 3, imgAward dials the courier's number.
        OrderDetailActivity detail = open(4);

        step(detail, 3).findViewById(R.id.imgAward).performClick();
        assertEquals("tel:13900000001", started(detail));
        // On a delivering order, the dialog behind button 1 dials the service line when confirmed,
        // rather than sending a refund.
        AppHarness.tap(detail, R.id.btn_activity_orderStatus1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dlg_refund_goon).performClick();
        assertEquals("tel:4000000000", started(detail));

        // Button 2 complains about the courier through the dialog's left button. The server then
        // stores expressComplained 1, the button turns into the complained label, and a dialog
        // with a single acknowledge button follows.
        AppHarness.tap(detail, R.id.btn_activity_orderStatus2);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        awaitButton(detail, R.id.btn_activity_orderStatus2, "已投诉");
        assertEquals(1, Checkout.order(app, 4).getIntValue("expressComplained"));
        assertEquals("我知道了", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn));
    }

    @Test
    public void doneAndRefusedOrdersLeadToEvaluationComplaintAndRefundHelp() {
        AppHarness.launch();
        app.login("13800138000");
        // Order 5 is done. Step 4's row opens evaluation, and button 3 opens the complaint type
        // list.
        OrderDetailActivity done = open(5);
        step(done, 4).findViewById(R.id.ripple_adapter_commodity).performClick();
        assertEquals(EvaluateOrderActivity.class.getName(), started(done));
        AppHarness.tap(done, R.id.btn_activity_orderStatus3);
        assertEquals(OrderComplainTypeActivity.class.getName(), started(done));

        // Order 6 is already evaluated, so step 4's row is labelled as such and opens the
        // evaluated view instead.
        OrderDetailActivity evaluated = open(6);
        assertEquals("已评价", text(step(evaluated, 4), R.id.ripple_adapter_commodity));
        step(evaluated, 4).findViewById(R.id.ripple_adapter_commodity).performClick();
        assertEquals(OrderEvaluatedActivity.class.getName(), started(evaluated));
        // Back on the first screen, its reload and evaluation are its own order's.
        AppHarness.resume(done);
        // Resuming reloads the first screen behind the swipe layout. Waiting for refreshing to
        // stop makes sure step 4 below is drawn from order 5's reloaded data.
        SwipeRefreshLayout reload = (SwipeRefreshLayout) done.findViewById(R.id.swipeLayout_activity_orderstatus);
        AppHarness.await(() -> !reload.isRefreshing());
        step(done, 4).findViewById(R.id.ripple_adapter_commodity).performClick();
        Intent evaluate = shadowOf(done).getNextStartedActivity();
        assertEquals(EvaluateOrderActivity.class.getName(), evaluate.getComponent().getClassName());
        // The evaluate intent must carry 5, the first screen's order, not 6 from the screen opened
        // last.
        assertEquals(5, evaluate.getIntExtra("order_id", 0));

        OrderDetailActivity refused = open(7);
        // On the refused order 7, step 3's refund link opens the help web page, and the bottom
        // button bar is hidden.
        step(refused, 3).findViewById(R.id.clickRefund).performClick();
        Intent help = shadowOf(refused).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(View.GONE, refused.findViewById(R.id.layout_bottom_activity_orderStatus).getVisibility());
    }

    @Test
    public void theOlderStatusScreenOpensWithAnOrderId() {
        AppHarness.launch();
        app.login("13800138000");
        // OrderStatusActivity opens from an order id alone. Order 3 gives three steps, and the
        // third says the shop has accepted the order.
        OrderStatusActivity status = Robolectric.buildActivity(OrderStatusActivity.class,
                OrderStatusActivity.newIntent(RuntimeEnvironment.getApplication(), 3)).setup().get();
        ListView timeline = (ListView) status.findViewById(R.id.lstv_activity_orderStatus);
        AppHarness.await(() -> timeline.getAdapter().getCount() == 3);
        assertEquals("商家已接单", text(timeline.getAdapter().getView(2, null, timeline), R.id.textTitle));
    }
}
