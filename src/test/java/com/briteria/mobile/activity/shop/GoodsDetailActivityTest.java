/*
 * Covers the goods detail screen opened from a shop's goods list, reusing
 * SupplierInfoActivityTest's open and tapRow. openDetail taps a goods row, takes the intent the
 * shop started for a result, builds the detail from it and waits for its list adapter. The tests
 * check the shown goods, paging of evaluations and cart changes made on the detail screen. They
 * also check the result handed back so the shop redraws its totals. The cart lives in the
 * ShoppingCart singleton, so both screens and the checks see the same counts.
 */
package com.briteria.mobile.activity.shop;

import static com.briteria.mobile.activity.shop.SupplierInfoActivityTest.open;
import static com.briteria.mobile.activity.shop.SupplierInfoActivityTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briteria.mobile.AppHarness;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.myinfo.GetCaptchaActivity;
import com.briteria.mobile.activity.order.ConfirmOrderActivity;
import com.briteria.mobile.pojo.ShoppingCart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {
    @Rule public AppHarness app = new AppHarness();

    /** The goods detail as the shop's goods tab opens it for the goods at that row. */
    private static GoodsDetailActivity openDetail(SupplierInfoActivity shop, int row) {
        ListView goods = (ListView) shop.findViewById(R.id.goods_list);
        // Clicks the row with its view, position and id. The shop starts the detail for request
        // code 13, and the test pins that code.
        goods.performItemClick(goods.getChildAt(row), row, row);
        ShadowActivity.IntentForResult started = shadowOf(shop).getNextStartedActivityForResult();
        assertEquals(13, started.requestCode);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, started.intent).setup().get();
        // parallaxAdapter is set only after the goods data arrives.
        AppHarness.await(() -> detail.parallaxAdapter != null);
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void frame() {
        // Moves the main looper 50 ms ahead, so scrolls, layouts and posted work settle before the
        // next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void detailShowsTheGoodsAndLoadsMoreEvaluationsAtTheBottom() {
        // Under the server's monitor, adds one more evaluation to shop 1, holding three appraisals
        // of goods 101.
        synchronized (app.server) {
            JSONArray appraisals = new JSONArray();
            for (int i = 0; i < 3; i++) {
                appraisals.add(new JSONObject().fluentPut("goodsId", 101).fluentPut("score", 4).fluentPut("comment", "好吃" + i));
            }
            app.server.state().getJSONArray("shops").getJSONObject(0).getJSONArray("evaluations").add(new JSONObject()
                    .fluentPut("score", 4).fluentPut("phone", "133****0000").fluentPut("date", "2024-06-03")
                    .fluentPut("goodsAppraisal", appraisals));
        }
        GoodsDetailActivity detail = openDetail(open(1), 0);
        assertEquals("红烧肉饭", text(detail, R.id.tv_goods_detail_name));
        assertEquals("¥22", text(detail, R.id.tv_goods_detail_price));
        assertEquals("月售520份", text(detail, R.id.tv_goods_detail_sales));
        // The count is 3 fixed rows, plus 3 evaluations from the first page, plus 1 footer row.
        assertEquals(3 + 3 + 1, detail.parallaxAdapter.getItemCount());

        // Scrolling to the last row asks for the next page, which brings the evaluations to 4.
        detail.recyclerView.scrollToPosition(detail.parallaxAdapter.getItemCount() - 1);
        frame();
        AppHarness.await(() -> detail.parallaxAdapter.getItemCount() == 3 + 4 + 1);
        detail.recyclerView.scrollToPosition(detail.parallaxAdapter.getItemCount() - 1);
        frame();
        // Once no page is left, the footer row is a TextView saying there is no more.
        View footer = detail.recyclerView.getLayoutManager().findViewByPosition(detail.parallaxAdapter.getItemCount() - 1);
        assertEquals("没有更多了", ((TextView) footer).getText().toString());
    }

    @Test
    public void plusMinusAndCartPanelChangeTheCartAndBackGivesTheShopItsTotalsAndPanel() {
        SupplierInfoActivity shop = open(1);
        // Row 1's goods costs 20, and it goes into the cart before the detail is opened.
        tapRow((ListView) shop.findViewById(R.id.goods_list), 1, R.id.add_num);
        // The panel's first opening builds its rows, the second takes in the change of the cart.
        AppHarness.tap(shop, R.id.bottom_shopping_cart_ib);
        AppHarness.tap(shop, R.id.shopping_cart_detail_ll);
        AppHarness.tap(shop, R.id.bottom_shopping_cart_ib);
        // The rebuilt panel lists the single goods added from row 1.
        assertEquals(1, shop.shoppingCartLstv.getAdapter().getCount());
        AppHarness.tap(shop, R.id.shopping_cart_detail_ll);
        GoodsDetailActivity detail = openDetail(shop, 0);
        // A frame after each plus lets that tap's work run before the next tap.
        detail.findViewById(R.id.iv_goods_detail_plus).performClick();
        frame();
        detail.findViewById(R.id.iv_goods_detail_plus).performClick();
        frame();
        assertEquals("2", text(detail, R.id.tv_goods_detail_num));
        detail.findViewById(R.id.iv_goods_detail_minus).performClick();
        assertEquals("1", detail.tvNum.getText().toString());
        // The total is 22 for this goods plus 20 for the row-1 goods, giving 42.
        assertEquals("共¥42", detail.goodsTotalPriceTV.getText().toString());

        AppHarness.tap(detail, R.id.bottom_shopping_cart_ib);
        assertEquals(View.VISIBLE, detail.shoppingCartDetailLL.getVisibility());
        // Panel row 1 is this goods. Its plus makes the count 2, so the total is 2*22 + 20 = 64.
        tapRow(detail.shoppingCartLstv, 1, R.id.iv_item_num_plus);
        assertEquals("共¥64", detail.goodsTotalPriceTV.getText().toString());
        assertEquals("2", detail.tvNum.getText().toString());

        // Back after a change returns RESULT_OK. Feeding that result to the shop makes it redraw
        // 64 and 3 goods from the shared cart, and its panel then lists two goods.
        detail.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(shop).receiveResult(detail.getIntent(), Activity.RESULT_OK, null);
        assertEquals("共¥64", shop.goodsTotalPriceTV.getText().toString());
        assertEquals("3", shop.bottomGoodsNumTV.getText().toString());
        AppHarness.tap(shop, R.id.bottom_shopping_cart_ib);
        assertEquals(2, shop.shoppingCartLstv.getAdapter().getCount());
    }

    @Test
    public void backReportsTheChangeAlsoWhenTheCartPanelWasOpenedAgain() {
        SupplierInfoActivity shop = open(1);
        GoodsDetailActivity detail = openDetail(shop, 0);
        // The cart changes both before and after the panel is closed and opened again. The result
        // must still be OK, with 2 of goods 101 in the cart.
        AppHarness.tap(detail, R.id.iv_num_plus);
        AppHarness.tap(detail, R.id.bottom_shopping_cart_ib);
        AppHarness.tap(detail, R.id.shopping_cart_details_ibt);
        AppHarness.tap(detail, R.id.iv_num_plus);
        AppHarness.tap(detail, R.id.bottom_shopping_cart_ib);
        detail.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(2, ShoppingCart.get().getShoppingInfo(1).getMap().get(101).getNum());
    }

    @Test
    public void confirmSavesTheCartAsksForLoginThenOpensConfirmOrder() {
        GoodsDetailActivity detail = openDetail(open(1), 0);
        AppHarness.tap(detail, R.id.iv_num_plus);
        // Confirm saves the cart before asking for a login, so goods 101's count is stored while
        // the login is still pending.
        AppHarness.tap(detail, R.id.confirm_tv);
        assertEquals(1, ShoppingCart.get().getShoppingInfo(1).getMap().get(101).getNum());
        ShadowActivity.IntentForResult login = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(GetCaptchaActivity.class.getName(), login.intent.getComponent().getClassName());

        app.login("13800138000");
        // Handing the login result back moves straight on to the confirm-order screen.
        shadowOf(detail).receiveResult(login.intent, Activity.RESULT_OK, null);
        Intent confirm = shadowOf(detail).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());

        // The order_confirmed local broadcast finishes the detail screen and drops shop 1's cart.
        LocalBroadcastManager.getInstance(detail).sendBroadcast(new Intent("order_confirmed"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.isFinishing());
        assertNull(ShoppingCart.get().getShoppingInfo(1));
    }

    @Test
    public void aBusyShopsGoodsCannotBeAddedAndBackReportsNoChange() {
        // Shop 3 is busy, so the detail shows the busy banner and hides the plus control. Back
        // with no change returns RESULT_CANCELED.
        GoodsDetailActivity detail = openDetail(open(3), 0);
        assertEquals(View.VISIBLE, detail.shopBusyTV.getVisibility());
        assertEquals("店铺正忙，暂不接单", detail.shopBusyTV.getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.iv_goods_detail_plus).getVisibility());
        detail.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
    }
}
