/*
 * Test helpers that prepare a signed-in user's checkout. They build the cart from the server's
 * goods data, open the confirm screen and wait until its booking times load, place an order, and
 * find goods and orders in the server state. placeOrder chains fillCart and confirm, submits, and
 * reads the new order's id from the screen the confirm screen starts.
 */
package com.briteria.mobile.activity.order;

import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briteria.mobile.AppHarness;
import com.briteria.mobile.R;
import com.briteria.mobile.entity.LogObject;
import com.briteria.mobile.pojo.Goods;
import com.briteria.mobile.pojo.ShoppingCart;
import com.briteria.mobile.pojo.ShoppingGoods;
import com.briteria.mobile.pojo.ShoppingSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;

/** A signed-in user's cart and order, made the way the shop page and the confirm screen make them. */
final class Checkout {

    /** Puts the goods (id, count, id, count, …) of the shop in the cart, as the shop page saves it. */
    static void fillCart(AppHarness app, int shopId, int... goodsAndCounts) {
        // The LinkedHashMap keeps goods in argument order. A repeated goods id overwrites the
        // earlier count, and an odd-length argument list throws on its last pair.
        LinkedHashMap<Integer, ShoppingGoods> map = new LinkedHashMap<>();
        for (int i = 0; i < goodsAndCounts.length; i += 2) {
            // Serialising the server's JSON and parsing it back gives the cart its own Goods
            // object rather than the server's live one.
            Goods goods = JSON.parseObject(goodsJson(app, goodsAndCounts[i]).toJSONString(), Goods.class);
            map.put(goods.getGoodsId(), new ShoppingGoods(goodsAndCounts[i + 1], goods));
        }
        // For example, fillCart(app, 1, 101, 2) saves two of goods 101 under shop 1.
        ShoppingCart.get().syncShoppingInfo(new ShoppingSupplier(shopId, "", "", map));
    }

    /** The confirm screen as the shop page opens it, with its data and booking times loaded. */
    static ActivityController<ConfirmOrderActivity> confirm(int shopId) {
        ActivityController<ConfirmOrderActivity> controller = Robolectric.buildActivity(ConfirmOrderActivity.class,
                ConfirmOrderActivity.newIntent(RuntimeEnvironment.getApplication(), shopId, new LogObject(0))).setup();
        // Booking times come from a server call. Once they are set, the screen's data has loaded
        // and taps act on a ready screen.
        AppHarness.await(() -> controller.get().bookingTimes != null);
        return controller;
    }

    /** Orders the goods with the default pay type (Alipay, whose stand-in leaves the order unpaid). */
    static int placeOrder(AppHarness app, int shopId, int... goodsAndCounts) {
        fillCart(app, shopId, goodsAndCounts);
        ConfirmOrderActivity confirm = confirm(shopId).get();
        AppHarness.tap(confirm, R.id.tv_submit_order);
        AppHarness.await(confirm::isFinishing);
        // The order id travels in the order_id extra of the started activity; 0 if it is missing.
        return shadowOf(confirm).getNextStartedActivity().getIntExtra("order_id", 0);
    }

    /**
     * Searches every shop's goods types in order, reading the state without the server's monitor.
     * Throws an AssertionError if no goods has this id.
     */
    static JSONObject goodsJson(AppHarness app, int goodsId) {
        for (Object shop : app.server.state().getJSONArray("shops")) {
            for (Object type : ((JSONObject) shop).getJSONArray("goodsTypes")) {
                for (Object goods : ((JSONObject) type).getJSONArray("goods")) {
                    if (((JSONObject) goods).getIntValue("goodsId") == goodsId) {
                        return (JSONObject) goods;
                    }
                }
            }
        }
        throw new AssertionError("no goods " + goodsId);
    }

    /** The server's order with this id. */
    static JSONObject order(AppHarness app, int orderId) {
        for (Object order : app.server.state().getJSONArray("orders")) {
            if (((JSONObject) order).getIntValue("orderId") == orderId) {
                return (JSONObject) order;
            }
        }
        throw new AssertionError("no order " + orderId);
    }
}
