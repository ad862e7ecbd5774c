/*
 * Robolectric tests of the shop details page. They check that it fills in address, phones, hours,
 * delivery, coupons and extras from the harness server, and that taps on the address, the
 * qualification link and the phone open a map, a web page or a dialer. Shops are opened through
 * helpers in SupplierInfoActivityTest, and the page is brought up by moving the pager to index 2.
 * Tests then poll until shopDetail is set. One test hosts the fragment alone, with no pager, to
 * check that it still loads.
 */
package com.briteria.mobile.fragment;

import static com.briteria.mobile.activity.shop.SupplierInfoActivityTest.fragment;
import static com.briteria.mobile.activity.shop.SupplierInfoActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.briteria.mobile.AppHarness;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.WebViewActivity;
import com.briteria.mobile.activity.shop.ShopAddrMapActivity2;
import com.briteria.mobile.activity.shop.SupplierInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SupplierDetailFragmentTest {
    @Rule public AppHarness app = new AppHarness();

    /** The shop's details tab, shown and loaded. */
    private static SupplierDetailFragment showTab(SupplierInfoActivity shop) {
        // Selecting pager page 2 is what shows this tab; the wait then polls until its shopDetail
        // field is filled.
        SupplierDetailFragment tab = fragment(shop, SupplierDetailFragment.class);
        ((ViewPager) shop.findViewById(R.id.pager)).setCurrentItem(2);
        AppHarness.await(() -> tab.shopDetail != null);
        return tab;
    }

    @Test
    public void detailsShowTheShopAndItsAddressOpensTheMapAndTheQualificationItsPage() {
        SupplierInfoActivity shop = open(1);
        SupplierDetailFragment tab = showTab(shop);
        assertEquals("上海市黄浦区福州路200号", tab.tvShopAddr.getText().toString());
        // Several phones are joined with the enumeration comma into one line. The same shop's
        // phone tap later offers two entries.
        assertEquals("021-60000001、13800000001", tab.tvShopPhone.getText().toString());
        assertEquals("09:00 - 22:00", tab.tvOpeningTime.getText().toString());
        assertEquals("由商家配送", tab.tvExpressInfo.getText().toString());
        // One view is added per coupon (three for shop 1), each holding its text in yiying_text.
        assertEquals(3, tab.llShopCoupon.getChildCount());
        assertEquals("满30减5", ((TextView) tab.llShopCoupon.getChildAt(0).findViewById(R.id.yiying_text)).getText().toString());
        assertEquals("支持开具发票", ((TextView) tab.extendLL.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, tab.llContent.getVisibility());

        tab.tvShopAddr.performClick();
        Intent map = shadowOf(shop).getNextStartedActivity();
        assertEquals(ShopAddrMapActivity2.class.getName(), map.getComponent().getClassName());
        // The map screen is built from the captured intent so it receives the same extras. Idling
        // lets its posted setup run before the camera is read.
        ShopAddrMapActivity2 mapScreen = Robolectric.buildActivity(ShopAddrMapActivity2.class, map).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MapView mapView = (MapView) mapScreen.findViewById(R.id.map_mv);
        // Latitude must match to 1e-9 and zoom exactly, so the shop's coordinates have to pass
        // through unchanged.
        assertEquals(31.234, mapView.getMap().getCameraPosition().target.latitude, 1e-9);
        assertEquals(18, mapView.getMap().getCameraPosition().zoom, 0);
        // The map view's first child holds the address label.
        assertEquals("上海市黄浦区福州路200号", ((TextView) mapView.getChildAt(0)).getText().toString());

        tab.getView().findViewById(R.id.tv_shop_qualification).performClick();
        Intent web = shadowOf(shop).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The qualification link opens the shop's license page, passed as extras_url.
        assertEquals("https://www.example/shop/1/license", web.getStringExtra("extras_url"));
    }

    @Test
    public void aDetailsPageVisibleBeforeItIsAttachedLoadsWithItsView() {
        // A bare FragmentActivity has no pager, so the load has to start from the fragment's own
        // view creation.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SupplierDetailFragment page = SupplierDetailFragment.newInstance(1);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        AppHarness.await(() -> page.shopDetail != null);
        assertEquals(View.VISIBLE, page.llContent.getVisibility());
    }

    @Test
    public void severalPhonesOfferAChoiceAndOnePhoneDialsAtOnce() {
        SupplierInfoActivity shop = open(1);
        showTab(shop).tvShopPhone.performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Shop 1 has two numbers, so a chooser of two appears; choosing item 1 dials the second
        // number.
        assertEquals(2, chooser.getListView().getAdapter().getCount());
        shadowOf(chooser).clickOnItem(1);
        Intent dial = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());

        // Shop 2 has a single number, which is dialed at once with no chooser.
        SupplierInfoActivity other = open(2);
        showTab(other).tvShopPhone.performClick();
        assertEquals("tel:021-60000002", shadowOf(other).getNextStartedActivity().getDataString());
    }
}
