/*
 * Robolectric tests of the cart screen over the ShoppingCart singleton. addToCart stores one goods
 * line per shop as the shop page does. openFromHome resets the singleton's instance as if the app
 * had restarted, checks the home badge and opens the cart from the cart icon. confirm presses the
 * positive button of the latest dialog. The tests cover newest-first order, removing a shop by
 * long press after confirmation, the intent a tapped shop starts, and clearing the whole cart.
 */
package com.briteria.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.briteria.mobile.AppHarness;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.shop.SupplierInfoActivity;
import com.briteria.mobile.entity.LogObject;
import com.briteria.mobile.pojo.Goods;
import com.briteria.mobile.pojo.ShoppingCart;
import com.briteria.mobile.pojo.ShoppingGoods;
import com.briteria.mobile.pojo.ShoppingSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartActivityTest {
    @Rule public AppHarness app = new AppHarness();

    /** Goods put in the cart as the shop page keeps them. */
    static void addToCart(int shopId, String shopName, String goodsName, float price, int num) {
        Goods goods = new Goods();
        goods.setName(goodsName);
        goods.setListPrice(price);
        LinkedHashMap<Integer, ShoppingGoods> map = new LinkedHashMap<>();
        // The goods key only has to be unique per shop here; shop 2 uses key 200.
        map.put(shopId * 100, new ShoppingGoods(num, goods));
        // The supplier with its goods map goes into the singleton cart that the home badge and
        // cart screen read.
        ShoppingCart.get().syncShoppingInfo(new ShoppingSupplier(shopId, shopName, "", map));
    }

    /** The cart screen as the home tab's cart icon opens it, after a restart of the app. */
    ShoppingCartActivity openFromHome() throws ReflectiveOperationException {
        // Nulling the private static instance by reflection makes the next ShoppingCart.get()
        // build a new cart, so the badge below can come only from what the cart kept.
        Field instance = ShoppingCart.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MainActivity main = AppHarness.launch();
        // Both tests add two shops with 3 items in all, and the badge shows 2, not the item total.
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_shoppingcart_num)).getText().toString());
        AppHarness.tap(main, R.id.iv_shoppingcart);
        return Robolectric.buildActivity(ShoppingCartActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets work posted by the dialog's button run before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cartShowsItsShopsNewestFirstRemovesOneByLongPressAndOpensATappedShop() throws Exception {
        addToCart(1, "老街小馆", "红烧肉饭", 22, 2);
        addToCart(2, "鲜果时光", "麒麟西瓜", 35.5f, 1);
        ShoppingCartActivity cart = openFromHome();
        assertEquals(2, cart.supplierAdapter.getCount());
        // The shop added last is listed first.
        assertEquals("鲜果时光", cart.supplierAdapter.getItem(0).getShopName());
        // Building row 1 straight from the list's adapter shows the older shop's goods name and
        // its quantity.
        View row = cart.mListView.getAdapter().getView(1, null, cart.mListView);
        assertEquals("红烧肉饭", ((TextView) row.findViewById(R.id.tv_goods_name)).getText().toString());
        assertEquals("×2", ((TextView) row.findViewById(R.id.tv_goods_count)).getText().toString());

        // The long-press listener is called directly for position 0, the newest shop, and nothing
        // is removed until the dialog is confirmed.
        cart.mListView.getOnItemLongClickListener().onItemLongClick(cart.mListView, null, 0, 0);
        confirm();
        assertEquals(1, cart.supplierAdapter.getCount());
        assertEquals(1, ShoppingCart.get().getShoppingInfo().size());

        // Only shop 1 remains at position 0; entry 3 in the LogObject marks the cart as where the
        // shop was opened.
        cart.mListView.performItemClick(null, 0, 0);
        Intent shop = shadowOf(cart).getNextStartedActivity();
        assertEquals(SupplierInfoActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(1, shop.getIntExtra("supplier_id", 0));
        assertEquals(3, ((LogObject) shop.getParcelableExtra("log_object")).entry);
    }

    @Test
    public void clearEmptiesTheCartAndHidesTheButton() throws Exception {
        addToCart(1, "老街小馆", "红烧肉饭", 22, 2);
        addToCart(3, "茶语奶茶", "珍珠奶茶", 12, 1);
        ShoppingCartActivity cart = openFromHome();
        assertEquals(View.VISIBLE, cart.clearButton.getVisibility());
        // The clear button asks first; only after confirmation is the cart emptied, the button
        // hidden and the empty text shown.
        cart.clearButton.performClick();
        confirm();
        assertEquals(0, cart.supplierAdapter.getCount());
        assertTrue(ShoppingCart.get().getShoppingInfo().isEmpty());
        assertEquals(View.GONE, cart.clearButton.getVisibility());
        assertEquals(View.VISIBLE, cart.mEmptyTv.getVisibility());
    }
}
