/*
 * Robolectric tests of the address screens: the manage list, the add/edit form, place search, the
 * map marker and phone verification. They run against the AppHarness fake server, whose addresses
 * array the tests read back. Robolectric does not start activities itself, so follow builds the
 * next screen from the intent the current one recorded. Results go back through receiveResult with
 * an intent peeked before following. manage logs in when needed and opens the list for a channel,
 * supplier and address. The tests add, edit and delete addresses, mark one on a map, verify
 * another phone and check form validation.
 */
package com.briteria.mobile.activity.myinfo;

import static com.briteria.mobile.AppHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.briteria.mobile.AppHarness;
import com.briteria.mobile.R;
import com.briteria.mobile.pojo.PaiInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    @Rule public AppHarness app = new AppHarness();

    /**
     * The three ints go straight into createIntent; the tests use channel 1 with -1 for plain
     * management and channel 2 with supplier 1 and address 1 for picking an address for a shop.
     */
    private ManageAddressActivity manage(int channel, int supplierId, int addressId) {
        if (!PaiInfo.isLogin()) {
            app.login("13800138000");
        }
        // A bare created Activity is only the context createIntent needs.
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        ManageAddressActivity activity = Robolectric.buildActivity(ManageAddressActivity.class,
                ManageAddressActivity.createIntent(host, channel, supplierId, addressId)).setup().get();
        // Waits until the list shows at least one address from the server.
        await(() -> list(activity).getCount() > 0);
        return activity;
    }

    private static ListView list(ManageAddressActivity activity) {
        return (ListView) activity.findViewById(R.id.address_lv);
    }

    private static void set(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Follows the intent that the activity started last. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity also takes the intent off the queue, so a caller that must pass
        // it to receiveResult peeks it first.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private JSONObject address(int id) {
        // Reads under the server lock and gives null when no address has the id, which the delete
        // test checks.
        synchronized (app.server) {
            for (Object a : app.server.state().getJSONArray("addresses")) {
                if (((JSONObject) a).getIntValue("id") == id) {
                    return (JSONObject) a;
                }
            }
            return null;
        }
    }

    @Test
    public void addAnAddressFoundByPoiSearch() {
        ManageAddressActivity manage = manage(1, -1, -1);
        // The server starts with two addresses, so the one added here becomes id 3.
        assertEquals(2, list(manage).getCount());
        manage.getSupportActionBar().getCustomView().performClick();
        AddAddressActivity add = follow(manage, AddAddressActivity.class);
        // The form starts with the logged-in phone filled in.
        assertEquals("13800138000", text(add, R.id.et_receiver_phone));
        set(add, R.id.et_receiver_name, "王五");
        AppHarness.tap(add, R.id.et_receiver_addr);
        // Peeked before follow consumes it, since receiveResult needs this same intent.
        Intent pick = shadowOf(add).peekNextStartedActivity();
        AddDetailedAddressActivity detail = follow(add, AddDetailedAddressActivity.class);
        set(detail, R.id.et_address, "人民广场");
        ListView pois = (ListView) detail.findViewById(R.id.lv);
        // Waits for the place search to list its two places for the typed text.
        await(() -> pois.getCount() == 2);
        shadowOf(pois).performItemClick(0);
        assertTrue(detail.isFinishing());
        // Handing the picker's result back to the form fills the address field.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertEquals("人民广场", text(add, R.id.et_receiver_addr));
        set(add, R.id.et_receiver_addr_number, "2号楼");
        AppHarness.tap(add, R.id.bt_ok);
        await(add::isFinishing);
        assertEquals("添加成功", AppHarness.lastToast());

        JSONObject added = address(3);
        // City code and latitude come from the picked place, not from typed text.
        assertEquals("021", added.getString("cityCode"));
        assertEquals(31.2316, added.getDoubleValue("lat"), 1e-6);
        assertEquals("2号楼", added.getString("detailAddress"));
        // Bringing the list back to the foreground makes it reload, now with three addresses.
        AppHarness.resume(manage);
        await(() -> list(manage).getCount() == 3);
    }

    @Test
    public void editThenDeleteAnAddress() {
        ManageAddressActivity manage = manage(1, -1, -1);
        shadowOf(list(manage)).performItemClick(0);
        AddAddressActivity edit = follow(manage, AddAddressActivity.class);
        assertEquals("张三", text(edit, R.id.et_receiver_name));
        assertEquals("5号楼302室", text(edit, R.id.et_receiver_addr_number));
        set(edit, R.id.et_receiver_name, "张三丰");
        AppHarness.tap(edit, R.id.bt_save);
        await(edit::isFinishing);
        assertEquals("修改成功", AppHarness.lastToast());
        assertEquals("张三丰", address(1).getString("receiver"));
        // Only the name changed; the stored latitude is kept.
        assertEquals(31.2352, address(1).getDoubleValue("lat"), 1e-6);

        AppHarness.resume(manage);
        // After resume the first row is redrawn with the new name once the reload arrives.
        await(() -> "张三丰".equals(((TextView) list(manage).getChildAt(0).findViewById(R.id.receiver_tv)).getText().toString()));
        shadowOf(list(manage)).performItemClick(0);
        AddAddressActivity delete = follow(manage, AddAddressActivity.class);
        // On the edit form the action bar's custom view deletes, where on the list it adds.
        delete.getSupportActionBar().getCustomView().performClick();
        await(delete::isFinishing);
        assertEquals("删除成功", AppHarness.lastToast());
        assertEquals(null, address(1));
    }

    @Test
    public void markOnTheMapWhenTheSearchFindsNothing() {
        app.login("13800138000");
        AddDetailedAddressActivity detail = Robolectric.buildActivity(AddDetailedAddressActivity.class).setup().get();
        ListView pois = (ListView) detail.findViewById(R.id.lv);
        set(detail, R.id.et_address, "人民");
        await(() -> pois.getCount() == 2);
        // The tap lands on the clear icon drawn at the field's right end, emptying both the field
        // and the results.
        tapRightEnd(detail, (EditText) detail.findViewById(R.id.et_address));
        assertEquals("", text(detail, R.id.et_address));
        assertEquals(0, pois.getCount());
        set(detail, R.id.et_address, "长寿路88弄");
        await(() -> pois.getCount() == 1);
        shadowOf(pois).performItemClick(0);
        // Idling runs the work the click posted; for this text the single row opens the map marker
        // instead of returning a place.
        shadowOf(Looper.getMainLooper()).idle();
        Intent markIntent = shadowOf(detail).peekNextStartedActivity();
        MarkAddressActivity mark = follow(detail, MarkAddressActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The map starts at the device position, which no street lies next to.
        AppHarness.tap(mark, R.id.ok_bt);
        // With no street near the device position, confirming shows the prompt toast and the
        // marker stays open.
        assertEquals("暂未标记到地址，请移动地图重新标记", AppHarness.lastToast());
        ((MapView) mark.findViewById(R.id.map_mv)).getMap()
                .moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.2317, 121.4753)));
        // Idling lets the camera move be processed, so the marker takes its address from the new
        // center before confirming again.
        shadowOf(Looper.getMainLooper()).idle();
        AppHarness.tap(mark, R.id.ok_bt);
        assertTrue(mark.isFinishing());
        Intent marked = shadowOf(mark).getResultIntent();
        assertEquals("021", marked.getStringExtra("city_code"));
        assertEquals("人民大道120号", marked.getStringExtra("location_addr"));
        // The marker's result goes back to the place screen, which finishes and passes the
        // coordinates on.
        shadowOf(detail).receiveResult(markIntent, Activity.RESULT_OK, marked);
        assertTrue(detail.isFinishing());
        // Different defaults, 0 and 1, make the check fail if either intent lacks lat.
        assertEquals(marked.getDoubleExtra("lat", 0), shadowOf(detail).getResultIntent().getDoubleExtra("lat", 1), 0);
    }

    @Test
    public void anotherPhoneIsVerifiedBeforeItsAddressIsPicked() {
        // Address 2 has an unverified phone: for a shop it is not usable, and a tap picks nothing.
        ManageAddressActivity unverified = manage(2, 1, 1);
        // Position 1 is address 2, and tapping it finishes the list with RESULT_CANCELED.
        shadowOf(list(unverified)).performItemClick(1);
        assertTrue(unverified.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unverified).getResultCode());

        ManageAddressActivity manage = manage(2, 1, 1);
        manage.getSupportActionBar().getCustomView().performClick();
        AddAddressActivity add = follow(manage, AddAddressActivity.class);
        set(add, R.id.et_receiver_name, "赵六");
        set(add, R.id.et_receiver_phone, "13700001111");
        // The extras match those the marker returns, so the form receives a place without opening
        // the search screens.
        Intent picked = new Intent().putExtra("lat", 31.2316).putExtra("lng", 121.4754)
                .putExtra("city_code", "021").putExtra("location_addr", "人民广场");
        AppHarness.tap(add, R.id.et_receiver_addr);
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, picked);
        set(add, R.id.et_receiver_addr_number, "3号");
        AppHarness.tap(add, R.id.bt_ok);
        // Saving with an unverified phone makes the form start the verification screen once the
        // server answers, instead of finishing.
        await(() -> shadowOf(add).peekNextStartedActivity() != null);
        Intent verifyIntent = shadowOf(add).peekNextStartedActivity();
        VerifyAddressActivity verify = follow(add, VerifyAddressActivity.class);
        assertEquals("请收听来自 10690000 的语音验证码", text(verify, R.id.tv_hint));
        assertEquals("13700001111", text(verify, R.id.tv_phone));
        // The countdown starts at 59 with resend disabled; after 61 s it shows the plain label and
        // is enabled again.
        assertEquals("59重新获取", text(verify, R.id.tv_remaintime));
        assertFalse(verify.findViewById(R.id.tv_remaintime).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", text(verify, R.id.tv_remaintime));
        assertTrue(verify.findViewById(R.id.tv_remaintime).isEnabled());
        // verifyCaptcha(3) reads the code issued for address 3, taken once before and once after a
        // resend.
        String first = app.server.verifyCaptcha(3);
        AppHarness.tap(verify, R.id.tv_remaintime);
        await(() -> "验证码发送成功".equals(AppHarness.lastToast()));
        assertEquals("59重新获取", text(verify, R.id.tv_remaintime));
        String code = app.server.verifyCaptcha(3);

        set(verify, R.id.et_captcha, code.equals(first) ? "x" : first);
        AppHarness.tap(verify, R.id.bt_verify);
        await(() -> "验证码错误，请重新输入".equals(AppHarness.lastToast()));
        assertEquals(0, address(3).getIntValue("verified"));
        set(verify, R.id.et_captcha, code);
        AppHarness.tap(verify, R.id.bt_verify);
        await(verify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        // The verification result handed back makes the form finish as well.
        shadowOf(add).receiveResult(verifyIntent, Activity.RESULT_OK, null);
        assertTrue(add.isFinishing());

        AppHarness.resume(manage);
        await(() -> list(manage).getCount() == 3);
        // The new address, now verified, is picked at position 2 and its id 3 is returned.
        shadowOf(list(manage)).performItemClick(2);
        assertEquals(Activity.RESULT_OK, shadowOf(manage).getResultCode());
        assertEquals(3, shadowOf(manage).getResultIntent().getIntExtra("address_id", 0));
    }

    /** A tap at the right end of a field, given in screen coordinates as the window gets it. */
    private static void tapRightEnd(Activity activity, EditText field) {
        int[] at = new int[2];
        field.getLocationInWindow(at);
        // Worked: field at window (0, 100), width 300, right padding 20, height 50 gives x = 275,
        // 5 px inside the padding edge, and y = 125, the vertical middle; window coordinates
        // because the decor view receives them.
        float x = at[0] + field.getWidth() - field.getPaddingRight() - 5, y = at[1] + field.getHeight() / 2f;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up at the same spot make a tap; each event is recycled after dispatch.
            MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
            activity.getWindow().getDecorView().dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void theFormChecksEachFieldAndTheClearIconEmptiesOne() {
        app.login("13800138000");
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        set(add, R.id.et_receiver_phone, " ");
        // Each step fills one field, taps ok and expects the toast naming the first field still
        // missing; step 0 fills nothing, so its field is unused.
        String[][] steps = {{"", "请填写收货人姓名"}, {"王五", "请填写收货人手机"}, {"13800138000", "请填写收货人详细地址"},
                {"人民广场", "请填写收货人门牌号"}};
        int[] fields = {R.id.et_receiver_name, R.id.et_receiver_name, R.id.et_receiver_phone, R.id.et_receiver_addr};
        for (int i = 0; i < steps.length; i++) {
            if (!steps[i][0].isEmpty()) {
                set(add, fields[i], steps[i][0]);
            }
            AppHarness.tap(add, R.id.bt_ok);
            assertEquals(steps[i][1], AppHarness.lastToast());
        }
        // None of the rejected tries reached the server, which still holds two addresses.
        assertEquals(2, app.server.state().getJSONArray("addresses").size());

        EditText name = (EditText) add.findViewById(R.id.et_receiver_name);
        name.requestFocus();
        name.setText("王五");
        // Idling lets the focused field show its clear icon as the right compound drawable once it
        // has text.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(name.getCompoundDrawables()[2] != null);
        tapRightEnd(add, name);
        assertEquals("", name.getText().toString());
    }
}
