/*
 * Robolectric tests of the orders tab on the main screen: the sign-in prompt, loading orders page
 * by page, the action buttons each status offers, and the cancel and refund flows. Each test first
 * taps the tab and keeps the MyOrderFragment it finds. It then signs in through the harness and
 * polls the adapter, idling the main looper in 100 ms steps so that delayed rows and countdown
 * ticks arrive. Pages come in as 3, then 6, then 7 rows. Rows are inspected by binding fresh views
 * from the adapter, not by reading what the list has laid out.
 */
package com.briteria.mobile.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.briteria.mobile.AppHarness;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.MainActivity;
import com.briteria.mobile.activity.myinfo.GetCaptchaActivity;
import com.briteria.mobile.activity.order.EvaluateOrderActivity;
import com.briteria.mobile.activity.order.OrderDetailActivity;
import com.briteria.mobile.activity.order.OrderEvaluatedActivity;
import com.briteria.mobile.activity.order.OrderPayActivity;
import com.briteria.mobile.activity.shop.SupplierInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyOrderFragmentTest {
    /**
     * A JUnit rule, so it wraps every test; the login and server used below come from it.
     */
    @Rule public AppHarness app = new AppHarness();

    private MainActivity main;
    /**
     * Set by scanning the fragment manager after the tab tap. If no MyOrderFragment is added it
     * stays null, and later calls fail with a NullPointerException.
     */
    private MyOrderFragment orders;

    /** The orders tab of the launched app, signed in; its rows come in after a short delay. */
    private void openOrdersTab() {
        main = AppHarness.launch();
        AppHarness.tap(main, R.id.pageOrderPanelLT);
        // If several MyOrderFragment instances are present, the last one in the manager's list is
        // kept.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyOrderFragment) {
                orders = (MyOrderFragment) fragment;
            }
        }
    }

    /**
     * Polls until the adapter holds exactly count rows. Each poll advances the main looper clock
     * by 100 ms, so delayed posts come due instead of only running what is due now.
     */
    private void awaitRows(int count) {
        AppHarness.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return orders.orderAdapter.getCount() == count;
        });
    }

    /** Scrolls to the list's end, which asks for the next page. */
    private void loadMore(int count) {
        // Selecting the last row brings the end of the list into view, which asks for the next
        // page. For example, after the first page of 3 rows it selects position 2.
        orders.myOrderLstv.setSelection(orders.orderAdapter.getCount() - 1);
        awaitRows(count);
    }

    /**
     * Signs in and pulls every page (3, then 6, then 7 rows), giving the full set that the status
     * tests index into.
     */
    private void loadAll() {
        app.login("13800138000");
        awaitRows(3);
        loadMore(6);
        loadMore(7);
    }

    private View row(int position) {
        // A null convertView makes the adapter inflate and bind a new row, so the view reflects
        // the item's current data.
        return orders.orderAdapter.getView(position, null, orders.myOrderLstv);
    }

    private static List<String> buttons(View row) {
        List<String> labels = new ArrayList<>();
        for (int id : new int[] {R.id.btn_first_action, R.id.btn_second_action}) {
            TextView button = (TextView) row.findViewById(id);
            // A label counts only when both the row's bottom bar and the button itself are
            // visible; a hidden bar hides both buttons.
            if (row.findViewById(R.id.ll_bottom_view).getVisibility() == View.VISIBLE
                    && button.getVisibility() == View.VISIBLE) {
                labels.add(button.getText().toString());
            }
        }
        return labels;
    }

    private String startedActivity() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Explicit intents report their target class and implicit ones, such as a dial, report
        // their action. This throws if no activity has been started, because
        // getNextStartedActivity then returns null.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    @Test
    public void signingInFromTheTabLoadsOrdersPageByPageWithAPayCountdown() {
        openOrdersTab();
        // While signed out, the tab shows its login panel, and the panel's button opens the
        // captcha screen.
        assertEquals(View.VISIBLE, orders.loginLL.getVisibility());
        AppHarness.tap(main, R.id.btn_login);
        assertEquals(GetCaptchaActivity.class.getName(), startedActivity());

        app.login("13800138000");
        awaitRows(3);
        assertEquals(View.GONE, orders.loginLL.getVisibility());
        assertTrue(orders.refreshLayout.getEnableLoadMore());
        TextView payTime = (TextView) row(0).findViewById(R.id.tv_left_pay_time);
        assertEquals(View.VISIBLE, payTime.getVisibility());
        int left = MyOrderFragment.countDowns.get(1);
        // One second of idling must lower the stored countdown by exactly one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(left - 1, (int) MyOrderFragment.countDowns.get(1));

        loadMore(6);
        loadMore(7);
        // Once all 7 rows are loaded there is no further page, so load-more is switched off.
        assertFalse(orders.refreshLayout.getEnableLoadMore());

        // Clicking position 1 opens the second order's detail with order_id 2 and channel 2.
        shadowOf(orders.myOrderLstv).performItemClick(1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("order_id", 0));
        assertEquals(2, detail.getIntExtra("channel", 0));
    }

    @Test
    public void eachStatusOffersItsActions() {
        openOrdersTab();
        loadAll();

        // Each entry is the row's status text followed by the visible button labels, first button
        // then second, for the seven loaded rows in order.
        String[][] expected = {
                {"待支付", "退单", "立即支付"}, {"等待商家接单", "退单", "联系商家"}, {"商家已接单", "联系商家"},
                {"配送中", "联系配送员", "联系商家"}, {"已完成", "再来一单", "去评价"}, {"已完成", "再来一单", "查看评价"},
                {"退款未通过", "再来一单"}};
        for (int i = 0; i < expected.length; i++) {
            View row = row(i);
            List<String> shown = buttons(row);
            shown.add(0, ((TextView) row.findViewById(R.id.tv_order_status)).getText().toString());
            assertEquals(List.of(expected[i]), shown);
        }
    }

    @Test
    public void actionsOpenPaymentCallsReorderAndEvaluations() {
        openOrdersTab();
        loadAll();

        // Button positions depend on the status. For the unpaid row, payment is the second button;
        // for the delivering row (3), the first button dials the courier.
        row(0).findViewById(R.id.btn_second_action).performClick();
        assertEquals(OrderPayActivity.class.getName(), startedActivity());
        row(3).findViewById(R.id.btn_first_action).performClick();
        assertEquals("tel:13900000001", shadowOf(main).getNextStartedActivity().getDataString());
        row(2).findViewById(R.id.btn_first_action).performClick();
        // Row 2's contact action offers a chooser of two numbers instead of dialing, while row 1's
        // dials a single number straight away.
        assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
        row(1).findViewById(R.id.btn_second_action).performClick();
        assertEquals("tel:021-60000002", shadowOf(main).getNextStartedActivity().getDataString());
        row(4).findViewById(R.id.btn_first_action).performClick();
        Intent reorder = shadowOf(main).getNextStartedActivity();
        assertEquals(SupplierInfoActivity.class.getName(), reorder.getComponent().getClassName());
        // Reorder opens the shop screen and carries the order id, 5 for row 4.
        assertEquals(5, reorder.getIntExtra("order_id", 0));
        row(4).findViewById(R.id.btn_second_action).performClick();
        assertEquals(EvaluateOrderActivity.class.getName(), startedActivity());
        row(5).findViewById(R.id.btn_second_action).performClick();
        assertEquals(OrderEvaluatedActivity.class.getName(), startedActivity());
        row(6).findViewById(R.id.ll_shop_name).performClick();
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(SupplierInfoActivity.class.getName(), shop.getComponent().getClassName());
        // Tapping row 6's shop name opens that shop by supplier_id 3.
        assertEquals(3, shop.getIntExtra("supplier_id", 0));
    }

    @Test
    public void cancelAndRefundChangeTheOrderAndRefreshTheList() {
        openOrdersTab();
        // Only the first page is needed. Rows 0 and 1 both offer the cancel label as their first
        // button.
        app.login("13800138000");
        awaitRows(3);

        row(0).findViewById(R.id.btn_first_action).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The new status shows up in the adapter's item, so the poll reads the item rather than a
        // row view.
        AppHarness.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "已取消".equals(orders.orderAdapter.getItem(0).getStatusDesc());
        });

        // This time the dialog is answered with its negative button, and the awaited result is the
        // refunded status.
        row(1).findViewById(R.id.btn_first_action).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHarness.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "已退款".equals(orders.orderAdapter.getItem(1).getStatusDesc());
        });
    }
}
