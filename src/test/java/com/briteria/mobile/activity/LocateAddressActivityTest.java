/*
 * Opens the address picker from the home tab's title and checks each way of choosing a place: a
 * saved address, a search result, history, locating again and marking on the map. Each way must
 * set PhoneInfo's address and coordinates and make the home tab load again. openFromHome keeps the
 * main activity and the started request in fields, and returnToHome delivers the result back
 * through that same request.
 */
package com.briteria.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.briteria.mobile.AppHarness;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.myinfo.MarkAddressActivity;
import com.briteria.mobile.utils.LocationUtil;
import com.velvafen.mobile.library.pojo.PhoneInfo;
import com.velvafen.mobile.library.pojo.ReceiverAddress;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LocateAddressActivityTest {
    @Rule public AppHarness app = new AppHarness();

    /**
     * Kept so returnToHome can give the result to the activity and request that opened the picker.
     */
    MainActivity main;
    ShadowActivity.IntentForResult started;

    /** The address screen as the home tab's title opens it. */
    LocateAddressActivity openFromHome() {
        main = AppHarness.launch();
        // The title is tapped only after the first load has hidden the loading view.
        AppHarness.await(() -> main.findViewById(R.id.ll_loading).getVisibility() == View.GONE);
        AppHarness.tap(main, R.id.tv_title);
        // Robolectric records the started intent without starting it, so the picker is built from
        // that intent by hand.
        started = shadowOf(main).getNextStartedActivityForResult();
        return Robolectric.buildActivity(LocateAddressActivity.class, started.intent).setup().get();
    }

    /** Hands the picked address back to the home tab, which loads again for it. */
    void returnToHome(Activity picked) {
        // The picker must have finished itself with RESULT_OK before the home tab is given the
        // result.
        assertTrue(picked.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picked).getResultCode());
        // No data is passed: the home tab must take the new place from PhoneInfo, as the title
        // check below shows.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        AppHarness.await(() -> main.findViewById(R.id.ll_loading).getVisibility() == View.GONE);
        assertEquals(PhoneInfo.locateAddr, ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aSavedAddressOfTheSignedInUserSetsTheLocationAndHomeLoadsAgain() {
        // Signing in first makes the picker load this user's saved addresses.
        app.login("13800138000");
        LocateAddressActivity locate = openFromHome();
        // Waits for the saved-address request, which is expected to bring two addresses for this
        // phone.
        AppHarness.await(() -> locate.myAddressAdapter.getCount() == 2);
        assertEquals(View.VISIBLE, locate.mMyAddressLv.getVisibility());

        // A click on row 0 without a view picks the first saved address.
        locate.mMyAddressLv.performItemClick(null, 0, 0);
        assertEquals("上海市黄浦区南京东路100号", PhoneInfo.locateAddr);
        assertEquals(31.2352, PhoneInfo.lat, 1e-9);
        returnToHome(locate);
    }

    @Test
    public void aSearchedPlaceIsPickedAndKeptInTheHistory() {
        LocateAddressActivity locate = openFromHome();
        // With no user signed in and no history yet, both lists start hidden.
        assertEquals(View.GONE, locate.mMyAddressLv.getVisibility());
        assertEquals(View.GONE, locate.mHistoryAddressLv.getVisibility());
        locate.mAddressEt.setText("人民");
        // Idling lets what setText posted run, which fills searchAddressAdapter.
        shadowOf(Looper.getMainLooper()).idle();
        ReceiverAddress first = locate.searchAddressAdapter.getItem(0);
        assertEquals("人民广场", first.getReceiver_name());
        locate.mDiscoveredAddressLv.performItemClick(null, 0, 0);
        assertEquals("人民广场", PhoneInfo.locateAddr);
        assertEquals(31.2316, PhoneInfo.lat, 1e-9);
        returnToHome(locate);

        // The picker is opened a second time to check that the pick was kept in the history list.
        AppHarness.tap(main, R.id.tv_title);
        started = shadowOf(main).getNextStartedActivityForResult();
        LocateAddressActivity again = Robolectric.buildActivity(LocateAddressActivity.class, started.intent).setup().get();
        assertEquals(View.VISIBLE, again.mHistoryAddressLv.getVisibility());
        assertEquals(1, again.mHistoryAddressLv.getAdapter().getCount());
        // Cleared so the next check shows that the history click itself sets the address.
        PhoneInfo.locateAddr = "";
        again.mHistoryAddressLv.performItemClick(null, 0, 0);
        assertEquals("人民广场", PhoneInfo.locateAddr);
        returnToHome(again);
    }

    @Test
    public void locateAgainIsRefusedWithin30sThenTakesTheDevicePosition() throws ReflectiveOperationException {
        LocateAddressActivity locate = openFromHome();
        // The launch locate is still recent, so this one is refused with a toast and the picker
        // stays open.
        AppHarness.tap(locate, R.id.text_locate);
        assertEquals("您的操作太频繁啦，请30秒后再试",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_1)).getText().toString());
        assertFalse(locate.isFinishing());

        // LocationUtil measures the 30 s on the wall clock: the start's locate is moved 30 s back.
        Field last = LocationUtil.class.getDeclaredField("lastLocateTime");
        last.setAccessible(true);
        // Example: a stored time of 1000000 becomes 970000, exactly 30 s earlier, so the next tap
        // is allowed.
        last.set(null, (Long) last.get(null) - 30000);
        AppHarness.tap(locate, R.id.text_locate);
        // The position comes after the tap, so it reaches the new locate request. The address is
        // expected from reverse geocoding that point.
        AppHarness.locate(31.2360, 121.4800);
        assertEquals("南京东路300号", PhoneInfo.locateAddr);
        returnToHome(locate);
    }

    @Test
    public void markOnTheMapReturnsTheReverseGeocodedCentre() {
        LocateAddressActivity locate = openFromHome();
        locate.mAddressEt.setText("无名小区");
        shadowOf(Looper.getMainLooper()).idle();
        // This search gives a single row whose click opens the map screen instead of picking a
        // place at once.
        assertEquals(1, locate.searchAddressAdapter.getCount());
        locate.mDiscoveredAddressLv.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The map screen is started for a result and built by hand, like the picker itself.
        ShadowActivity.IntentForResult markIntent = shadowOf(locate).getNextStartedActivityForResult();
        assertEquals(MarkAddressActivity.class.getName(), markIntent.intent.getComponent().getClassName());
        MarkAddressActivity mark = Robolectric.buildActivity(MarkAddressActivity.class, markIntent.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The device position lies over 50 m from any known street: nothing is marked yet.
        AppHarness.tap(mark, R.id.ok_bt);
        assertEquals("暂未标记到地址，请移动地图重新标记", AppHarness.lastToast());
        ((MapView) mark.findViewById(R.id.map_mv)).getMap().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.2317, 121.4755)));
        shadowOf(Looper.getMainLooper()).idle();
        AppHarness.tap(mark, R.id.ok_bt);
        assertTrue(mark.isFinishing());
        // The map screen finishes with the chosen address in location_addr.
        Intent result = shadowOf(mark).getResultIntent();
        assertEquals("人民大道120号", result.getStringExtra("location_addr"));

        // Handing the result back makes the picker set the address, coordinates and city code,
        // then finish for the home tab.
        shadowOf(locate).receiveResult(markIntent.intent, Activity.RESULT_OK, result);
        assertEquals("人民大道120号", PhoneInfo.locateAddr);
        assertEquals(31.2317, PhoneInfo.lat, 1e-9);
        assertEquals("021", PhoneInfo.cityCode);
        returnToHome(locate);
    }
}
