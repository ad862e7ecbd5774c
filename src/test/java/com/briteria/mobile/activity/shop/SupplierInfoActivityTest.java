/*
 * Tests the shop page, and its public open, fragment and tapRow helpers serve
 * GoodsDetailActivityTest as well. open builds the page and waits until it either finishes or has
 * its pager adapter. The tests then tap goods rows and the cart bar and check the totals, the
 * minimum-order button and the per-shop ShoppingCart singleton. They also cover the login-gated
 * confirm and follow, sharing, the announcement and buy-again.
 */
package com.briteria.mobile.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

import com.alibaba.fastjson.JSONObject;
import com.briteria.mobile.AppHarness;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.myinfo.GetCaptchaActivity;
import com.briteria.mobile.activity.order.ConfirmOrderActivity;
import com.briteria.mobile.entity.LogObject;
import com.briteria.mobile.pojo.ShoppingCart;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SupplierInfoActivityTest {
    @Rule public AppHarness app = new AppHarness();

    /** The shop page as the lists open it, once its load has ended. */
    public static SupplierInfoActivity open(Intent intent) {
        SupplierInfoActivity shop = Robolectric.buildActivity(SupplierInfoActivity.class, intent).setup().get();
        // A shop that can't load finishes instead of building its pager, so either outcome ends
        // the wait. open(99) relies on this.
        AppHarness.await(() -> shop.isFinishing() || shop.pagerAdapter != null);
        return shop;
    }

    public static SupplierInfoActivity open(int supplierId) {
        return open(SupplierInfoActivity.createIntent(RuntimeEnvironment.getApplication(), supplierId, "店", new LogObject(3)));
    }

    /** The shop's tab of that type. */
    public static <T> T fragment(SupplierInfoActivity shop, Class<T> type) {
        // Returns the first attached fragment of the given type, and fails the test with the
        // type's name if none is attached.
        for (Object tab : shop.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(tab)) {
                return type.cast(tab);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** Scrolls the list to a row and taps one of its views. */
    public static void tapRow(ListView list, int position, int id) {
        // setSelection brings the row on screen, and 20 ms of looper time lets the list lay it
        // out. A ListView holds views only for visible rows, so the child index is the position
        // minus the first visible position.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id).performClick();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void openShopShowsHeaderGoodsAndCartBar() {
        SupplierInfoActivity shop = open(1);
        // Shop 1 opens with 36 followers, 4 goods and 3 tabs. With an empty cart, confirm shows
        // the minimum of 20 and stays disabled.
        assertEquals("36关注", text(shop.favouriteTV));
        assertEquals("营业时间：09:00 - 22:00", text(shop.operateTimeTV));
        assertEquals("本店所有菜品现点现做，欢迎品尝", text(shop.broadcastTV));
        assertEquals(4, ((ListView) shop.findViewById(R.id.goods_list)).getAdapter().getCount());
        assertEquals(3, shop.mPager.getAdapter().getCount());
        assertEquals("满¥20起送", text(shop.confirmTV));
        assertFalse(shop.confirmTV.isEnabled());
        assertEquals(View.VISIBLE, shop.noGoodsTV.getVisibility());
        assertEquals(View.GONE, shop.shopBusyTV.getVisibility());
    }

    @Test
    public void busyAndRestingShopsShowTheirBannerAndRefuseGoodsAndAMissingShopCloses() {
        // Shop 3 is busy, so its cart bar is hidden and adding a goods only shows a toast. Leaving
        // the page therefore stores no cart for it.
        SupplierInfoActivity busy = open(3);
        assertEquals(View.VISIBLE, busy.shopBusyTV.getVisibility());
        assertEquals("店铺正忙，暂不接单", text(busy.shopBusyTV));
        assertEquals(View.GONE, busy.bottomShoppingInfoLL.getVisibility());
        tapRow((ListView) busy.findViewById(R.id.goods_list), 0, R.id.add_num);
        assertEquals("店铺正忙，暂不接单", AppHarness.lastToast());
        busy.onBackPressed();
        assertNull(ShoppingCart.get().getShoppingInfo(3));

        // Resting shop 4 shows its own banner and the default text for an empty announcement.
        SupplierInfoActivity resting = open(4);
        assertEquals("店铺休息了，请稍后再来", text(resting.shopBusyTV));
        assertEquals("暂无店铺公告", text(resting.broadcastTV));

        assertTrue(open(99).isFinishing());
    }

    @Test
    public void cartPanelChangesTotalsAndTheCartIsKeptPerShop() {
        SupplierInfoActivity shop = open(1);
        ListView goods = (ListView) shop.findViewById(R.id.goods_list);
        // Two of row 0 at 22 and one of row 1 at 20 give 64, and the package fee shown for these
        // three goods is 3.
        tapRow(goods, 0, R.id.add_num);
        tapRow(goods, 0, R.id.add_num);
        tapRow(goods, 1, R.id.add_num);
        assertEquals("共¥64", text(shop.goodsTotalPriceTV));
        assertEquals("另需餐盒费¥3", text(shop.packageFeeTV));
        assertEquals("3", text(shop.bottomGoodsNumTV));

        AppHarness.tap(shop, R.id.bottom_shopping_cart_ib);
        assertEquals(View.VISIBLE, shop.shoppingCartDetailLL.getVisibility());
        assertEquals(2, shop.shoppingCartLstv.getAdapter().getCount());
        // Minus on panel row 0 removes one at 22 (64 to 42). Plus on panel row 1 adds 20 (42 to
        // 62).
        tapRow(shop.shoppingCartLstv, 0, R.id.minus_iv);
        assertEquals("共¥42", text(shop.goodsTotalPriceTV));
        tapRow(shop.shoppingCartLstv, 1, R.id.add_iv);
        assertEquals("共¥62", text(shop.goodsTotalPriceTV));
        shop.onBackPressed();

        // Shop 2 has a 30 minimum, and its goods 201 goes into a cart separate from shop 1's.
        SupplierInfoActivity other = open(2);
        assertEquals("满¥30起送", text(other.confirmTV));
        tapRow((ListView) other.findViewById(R.id.goods_list), 0, R.id.add_num);
        other.onBackPressed();

        // Reopening shop 1 restores its 62 total, its 3 goods and its open panel, while shop 2
        // still holds one of 201.
        SupplierInfoActivity again = open(1);
        assertEquals("共¥62", text(again.goodsTotalPriceTV));
        assertEquals("3", text(again.bottomGoodsNumTV));
        assertEquals(View.VISIBLE, again.shoppingCartDetailLL.getVisibility());
        assertEquals(1, ShoppingCart.get().getShoppingInfo(2).getMap().get(201).getNum());
    }

    @Test
    public void totalsShowTheShortfallToTheMinimumAndMinusStopsAtZero() {
        SupplierInfoActivity shop = open(1);
        ListView goods = (ListView) shop.findViewById(R.id.goods_list);
        // Row 2 costs 12. One of it leaves the cart 8 short of the 20 minimum, and two (24) reach
        // it, which enables confirm. The package fee for one is 0.5.
        tapRow(goods, 2, R.id.add_num);
        assertEquals("还差¥8", text(shop.confirmTV));
        assertFalse(shop.confirmTV.isEnabled());
        assertEquals("另需餐盒费¥0.5", text(shop.packageFeeTV));
        tapRow(goods, 2, R.id.add_num);
        assertEquals("选好了", text(shop.confirmTV));
        assertTrue(shop.confirmTV.isEnabled());

        // Two minuses bring row 2 back to zero. Its minus control then hides and the goods leaves
        // shoppingGoods.
        tapRow(goods, 2, R.id.subtracting_num);
        tapRow(goods, 2, R.id.subtracting_num);
        View row = goods.getChildAt(2 - goods.getFirstVisiblePosition());
        assertEquals(View.GONE, row.findViewById(R.id.subtracting_num).getVisibility());
        assertEquals("满¥20起送", text(shop.confirmTV));
        assertTrue(shop.shoppingGoods.isEmpty());

        // Removing the only goods from the panel also closes the panel. Leaving with an empty cart
        // stores no cart for shop 1.
        tapRow(goods, 0, R.id.add_num);
        AppHarness.tap(shop, R.id.bottom_shopping_cart_ib);
        tapRow(shop.shoppingCartLstv, 0, R.id.minus_iv);
        assertEquals(View.GONE, shop.shoppingCartDetailLL.getVisibility());
        assertEquals("满¥20起送", text(shop.confirmTV));
        shop.onBackPressed();
        assertNull(ShoppingCart.get().getShoppingInfo(1));
    }

    @Test
    public void confirmAsksForLoginThenSavesTheCartAndOpensConfirmOrderUntilTheOrderIsConfirmed() {
        SupplierInfoActivity shop = open(1);
        tapRow((ListView) shop.findViewById(R.id.goods_list), 0, R.id.add_num);
        // Without a login, confirm starts the captcha screen for request code 1. Follow uses 12
        // and the goods detail uses 13, so each result returns to its own action.
        AppHarness.tap(shop, R.id.confirm_tv);
        ShadowActivity.IntentForResult login = shadowOf(shop).getNextStartedActivityForResult();
        assertEquals(GetCaptchaActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1, login.requestCode);

        app.login("13900139000");
        // The login result resumes confirm: the cart is saved and ConfirmOrderActivity receives
        // supplier id 1.
        shadowOf(shop).receiveResult(login.intent, Activity.RESULT_OK, null);
        Intent confirm = shadowOf(shop).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(1, confirm.getIntExtra("supplier_id", 0));
        assertEquals(1, ShoppingCart.get().getShoppingInfo(1).getMap().get(101).getNum());

        // The order_confirmed broadcast finishes the page and drops shop 1's cart.
        LocalBroadcastManager.getInstance(shop).sendBroadcast(new Intent("order_confirmed"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shop.isFinishing());
        assertNull(ShoppingCart.get().getShoppingInfo(1));
    }

    @Test
    public void reloadDataTakesTheShopAgainAndDropsGoodsNoLongerOffered() {
        app.login("13800138000");
        SupplierInfoActivity shop = open(1);
        ListView goods = (ListView) shop.findViewById(R.id.goods_list);
        tapRow(goods, 0, R.id.add_num);
        tapRow(goods, 2, R.id.add_num);
        // When already logged in, confirm goes straight to the confirm screen.
        AppHarness.tap(shop, R.id.confirm_tv);
        assertNotNull(shadowOf(shop).getNextStartedActivity());
        // Under the server's monitor, goods 101's inventory drops to 0 and the announcement text
        // changes.
        synchronized (app.server) {
            JSONObject shopData = app.server.state().getJSONArray("shops").getJSONObject(0);
            shopData.getJSONArray("goodsTypes").getJSONObject(0).getJSONArray("goods").getJSONObject(0).put("inventory", 0);
            shopData.put("broadcast", "今日红烧肉售罄");
        }

        // reload_data fetches the shop again. The sold-out 101 leaves the cart, so one of row 2 at
        // 12 remains, 8 short of the minimum, and the page stays open.
        LocalBroadcastManager.getInstance(shop).sendBroadcast(new Intent("reload_data"));
        AppHarness.await(() -> "今日红烧肉售罄".equals(text(shop.broadcastTV)));
        assertEquals("还差¥8", text(shop.confirmTV));
        assertFalse(shop.shoppingGoods.containsKey(101));
        assertFalse(shop.isFinishing());
    }

    @Test
    public void followAsksForLoginThenFollowsAndUnfollows() {
        SupplierInfoActivity shop = open(1);
        // Follow without a login starts the captcha screen for request code 12, and the login
        // result then sends the follow.
        AppHarness.tap(shop, R.id.favourite_tv);
        ShadowActivity.IntentForResult login = shadowOf(shop).getNextStartedActivityForResult();
        assertEquals(GetCaptchaActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(12, login.requestCode);

        app.login("13900139000");
        shadowOf(shop).receiveResult(login.intent, Activity.RESULT_OK, null);
        // The follow control is disabled until its request returns. The count then rises to 37 and
        // the favourite status becomes 1.
        AppHarness.await(() -> shop.favouriteTV.isEnabled());
        assertEquals("37关注", text(shop.favouriteTV));
        assertEquals(1, shop.supplierInfo.getFavoriteStatus());

        AppHarness.tap(shop, R.id.favourite_tv);
        AppHarness.await(() -> shop.favouriteTV.isEnabled());
        assertEquals("36关注", text(shop.favouriteTV));
        // A freshly opened page also reads 36, so the unfollow reached the server.
        assertEquals("36关注", text(open(1).favouriteTV));
    }

    @Test
    public void shareSendsTheShopPageToFriendsAndItsQrImageToMoments() {
        // Clears the recorded WeChat requests first, so indices 0 and 1 are this test's two
        // shares.
        WXAPIFactory.sentRequests.clear();
        SupplierInfoActivity shop = open(1);
        AppHarness.tap(shop, R.id.share_ib);
        // The share button builds the QR image before the dialog appears. Friends receive the
        // shop's web page titled with its name, and moments receive the image bytes.
        assertNotNull(shop.shareImage);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_to_friend).performClick();
        AppHarness.tap(shop, R.id.share_ib);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_to_moment).performClick();

        assertEquals(2, WXAPIFactory.sentRequests.size());
        SendMessageToWX.Req friend = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, friend.scene);
        assertEquals("https://www.example/shop/1", ((WXWebpageObject) friend.message.mediaObject).webpageUrl);
        assertEquals("老街小馆", friend.message.title);
        SendMessageToWX.Req moment = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(1);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moment.scene);
        assertTrue(((WXImageObject) moment.message.mediaObject).imageData.length > 0);
    }

    @Test
    public void announcementRowOpensTheTextAndCloseFinishes() {
        SupplierInfoActivity shop = open(1);
        // The announcement row starts AnnounceActivity with the shop's text. Its close button
        // finishes it.
        AppHarness.tap(shop, R.id.broadcastLl);
        AnnounceActivity announce = Robolectric.buildActivity(AnnounceActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        assertEquals("本店所有菜品现点现做，欢迎品尝", ((TextView) announce.findViewById(R.id.tvAnnounce)).getText().toString());
        AppHarness.tap(announce, R.id.ibClose);
        assertTrue(announce.isFinishing());
    }

    @Test
    public void buyAgainFillsTheCartWithTheOldOrder() {
        app.login("13800138000");
        // Opening with order 5 refills the cart from that order: 46 over 3 goods, two of them
        // goods 103, with the panel shown.
        SupplierInfoActivity shop = open(SupplierInfoActivity.createIntentWithOrder(RuntimeEnvironment.getApplication(),
                1, "老街小馆", 0, 5, new LogObject(8)));
        assertEquals("共¥46", text(shop.goodsTotalPriceTV));
        assertEquals("3", text(shop.bottomGoodsNumTV));
        assertEquals(View.VISIBLE, shop.shoppingCartDetailLL.getVisibility());
        assertEquals(2, ShoppingCart.get().getShoppingInfo(1).getMap().get(103).getNum());
    }
}
