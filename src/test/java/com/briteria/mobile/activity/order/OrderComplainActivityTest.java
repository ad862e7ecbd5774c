/*
 * Runs the complaint flow for order 5. The type screen's list starts the reason screen for a
 * result. The reason screen refuses a submit while no reason is picked, then submits reason row 1.
 * The type screen closes once that result is handed back to it.
 */
package com.briteria.mobile.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.briteria.mobile.AppHarness;
import com.briteria.mobile.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class OrderComplainActivityTest {
    @Rule public AppHarness app = new AppHarness();

    @Test
    public void aTypeThenAReasonIsSubmittedAndNoReasonIsRefused() {
        AppHarness.launch();
        app.login("13800138000");
        OrderComplainTypeActivity types = Robolectric.buildActivity(OrderComplainTypeActivity.class,
                OrderComplainTypeActivity.createIntent(RuntimeEnvironment.getApplication(), 5)).setup().get();
        ListView typeList = (ListView) types.findViewById(R.id.lstv_complain_order_type);
        AppHarness.await(() -> typeList.getAdapter() != null);
        // Row 1 is the delivery-problem type, and its title travels to the reason screen as the
        // "title" extra.
        shadowOf(typeList).performItemClick(1);
        ShadowActivity.IntentForResult reasons = shadowOf(types).getNextStartedActivityForResult();
        assertEquals("配送问题", reasons.intent.getStringExtra("title"));

        // The reason screen is built from the exact intent the type screen started, so it receives
        // the same extras.
        OrderComplainActivity complain = Robolectric.buildActivity(OrderComplainActivity.class, reasons.intent).setup().get();
        AppHarness.tap(complain, R.id.btn_submit_order_complain);
        assertEquals("您还没有选择投诉理由", AppHarness.lastToast());

        shadowOf((ListView) complain.findViewById(R.id.lstv_complain_order)).performItemClick(1);
        AppHarness.tap(complain, R.id.btn_submit_order_complain);
        AppHarness.await(complain::isFinishing);
        // Reads the server's order record, where the submitted reason left complainId 4 on order
        // 5.
        assertEquals(4, Checkout.order(app, 5).getIntValue("complainId"));

        // Separately built activities don't pass results to each other, so the reason screen's
        // result code and intent are handed to the type screen by hand. The type screen must then
        // be finishing.
        shadowOf(types).receiveResult(reasons.intent, shadowOf(complain).getResultCode(), shadowOf(complain).getResultIntent());
        assertTrue(types.isFinishing());
    }
}
