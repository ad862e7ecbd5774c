/*
 * Lets the user create a delivery address or edit, save or delete an existing one, choosing the
 * mode from the Parcelable "address" extra. onCreate uses the bound views right after
 * super.onCreate, so binding must be done by then. A location picked in AddDetailedAddressActivity
 * (request code 5) sets coordinates, city code and the address text. Add and modify validate four
 * trimmed fields and then call BriteriaApi. Their callbacks either finish the screen or start
 * VerifyAddressActivity (request code 6), whose OK result also finishes it. Text, focus and touch
 * handlers keep a clear icon on three fields in step with their content.
 */
package com.briteria.mobile.activity.myinfo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.briteria.mobile.R;
import com.briteria.mobile.activity.base.BaseToolBarActivity;
import com.briteria.mobile.http.BriteriaApi;
import com.briteria.mobile.http.BriteriaCallback;
import com.briteria.mobile.pojo.Address;
import com.briteria.mobile.pojo.AddressVerify;
import com.briteria.mobile.pojo.PaiInfo;
import com.briteria.mobile.utils.PaiLogClient;
import com.briteria.mobile.utils.WaitDialogs;
import com.pelbeza.commons.tools.Toasts;
import com.velvafen.mobile.library.pojo.ResponseBody;

import retrofit.RetrofitError;

public class AddAddressActivity extends BaseToolBarActivity {

    @InjectView(R.id.et_receiver_name)
    EditText mReceiverNameEt;
    @InjectView(R.id.et_receiver_phone)
    EditText mReceiverPhoneEt;
    /**
     * Filled from the picker result or from the existing address. It has a click handler but no
     * clear icon.
     */
    @InjectView(R.id.et_receiver_addr)
    EditText mReceiverAddressEt;

    @InjectView(R.id.et_receiver_addr_number)
    EditText mReceiverAddressNumberEt;

    /**
     * onCreate makes exactly one of these two buttons visible: mOkBt in add mode, mSaveBt in edit
     * mode.
     */
    @InjectView(R.id.bt_ok)
    Button mOkBt;
    @InjectView(R.id.bt_save)
    Button mSaveBt;

    /**
     * The receiver fields are trimmed copies of the form, refreshed on each add or modify attempt.
     */
    private String receiverName;
    /**
     * Package-private because AddCallback and ModifyCallback pass it to VerifyAddressActivity.
     */
    String receiverPhone;
    /**
     * Null in add mode. In edit mode, modify and delete send its id.
     */
    Address address;
    private String receiverAddress;
    /**
     * Used only to copy the picker's address text into mReceiverAddressEt.
     */
    private String locationAddress;
    private String receiverDoorNumber;
    /**
     * latitude, longitude and cityCode start at 0, 0 and null in add mode and change only when the
     * picker returns OK. Edit mode seeds them from the address.
     */
    private double latitude;
    private double longitude;
    private String cityCode;
    /**
     * Set only in add mode, from the "from_confirm_order" extra. It gates both log actions, so it
     * stays false when editing.
     */
    private boolean fromConfirmOrder;

    /**
     * A non-null address gives edit mode and null gives add mode. The intent never carries
     * from_confirm_order, so screens opened this way leave fromConfirmOrder false.
     */
    public static Intent newIntent(Context context, Address address) {
        Intent intent = new Intent(context, AddAddressActivity.class);
        intent.putExtra("address", address);
        return intent;
    }

    // Layout resource of this screen
    @Override
    protected int contentView() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getParcelable yields null when the extra is absent, which selects add mode.
        address = getIntentExtras().getParcelable("address");
        if (address == null) {
            // 添加收货地址
            setTitle("新增地址");
            mSaveBt.setVisibility(View.GONE);
            mOkBt.setVisibility(View.VISIBLE);
            // Without a PaiInfo the screen closes. Otherwise the phone field is prefilled from it,
            // and the user can still change it.
            if (PaiInfo.get() == null) {
                // 不应该出现
                finish();
            } else {
                mReceiverPhoneEt.setText(PaiInfo.get().getPhone());
                fromConfirmOrder = getIntentExtras().getBoolean("from_confirm_order");
            }

        } else {
            // 编辑收货地址
            setTitle("编辑收货地址");
            mSaveBt.setVisibility(View.VISIBLE);
            mOkBt.setVisibility(View.GONE);
            // Copying the stored coordinates and city code lets a save without re-picking send the
            // original location.
            latitude = address.getLat();
            longitude = address.getLng();
            cityCode = address.getCityCode();

            // Only edit mode gets the delete toolbar button, because deleting needs
            // address.getId().
            addToolbarButton("删除", new DeleteClickListener(this));
            mReceiverNameEt.setText(address.getReceiver());
            mReceiverPhoneEt.setText(address.getPhone());
            mReceiverAddressEt.setText(address.getAddress());
            mReceiverAddressNumberEt.setText(address.getDetailAddress());
        }
    }

    @OnClick(R.id.bt_ok)
    void addAddress() {
        // Each field is trimmed before validation, so text made only of spaces counts as empty.
        receiverName = mReceiverNameEt.getText().toString().trim();
        receiverPhone = mReceiverPhoneEt.getText().toString().trim();
        receiverAddress = mReceiverAddressEt.getText().toString().trim();
        receiverDoorNumber = mReceiverAddressNumberEt.getText().toString().trim();
        // Checks run in form order and only the first empty field gets a toast. For example, with
        // the name filled and the phone blank, only the phone toast shows. No request is sent
        // until all four fields are filled.
        if (TextUtils.isEmpty(receiverName)) {
            Toasts.shortToast(this, "请填写收货人姓名");
        } else if (TextUtils.isEmpty(receiverPhone)) {
            Toasts.shortToast(this, "请填写收货人手机");
        } else if (TextUtils.isEmpty(receiverAddress)) {
            Toasts.shortToast(this, "请填写收货人详细地址");
        } else if (TextUtils.isEmpty(receiverDoorNumber)) {
            Toasts.shortToast(this, "请填写收货人门牌号");
        } else {
            // cityCode, latitude and longitude hold the last OK picker result. They stay null, 0
            // and 0 if the picker never returned OK.
            BriteriaApi.getRestClientV2_0().addAddress(
                    receiverAddress,
                    cityCode,
                    receiverDoorNumber,
                    latitude,
                    longitude,
                    receiverPhone,
                    receiverName,
                    new AddCallback(this, this, WaitDialogs.create(this), true)
            );

            // The retrofit call is asynchronous, so this log runs before any server reply,
            // whatever the outcome.
            if (fromConfirmOrder) {
                PaiLogClient.logAction("44006", "");
            }
        }
    }

    @OnClick(R.id.bt_save)
    void modifyAddress() {
        // Same trimming and validation order as addAddress.
        receiverName = mReceiverNameEt.getText().toString().trim();
        receiverPhone = mReceiverPhoneEt.getText().toString().trim();
        receiverAddress = mReceiverAddressEt.getText().toString().trim();
        receiverDoorNumber = mReceiverAddressNumberEt.getText().toString().trim();
        if (TextUtils.isEmpty(receiverName)) {
            Toasts.shortToast(this, "请填写收货人姓名");
        } else if (TextUtils.isEmpty(receiverPhone)) {
            Toasts.shortToast(this, "请填写收货人手机");
        } else if (TextUtils.isEmpty(receiverAddress)) {
            Toasts.shortToast(this, "请填写收货人详细地址");
        } else if (TextUtils.isEmpty(receiverDoorNumber)) {
            Toasts.shortToast(this, "请填写收货人门牌号");
        } else {
            // Unlike add, this sends address.getId(). It uses the edit-mode coordinates unless a
            // newer pick has replaced them.
            BriteriaApi.getRestClientV2_0().modifyAddress(
                    receiverAddress, // detail addr
                    address.getId(),
                    cityCode,
                    receiverDoorNumber,
                    latitude,
                    longitude,
                    receiverPhone,
                    receiverName,
                    new ModifyCallback(this, this, WaitDialogs.create(this), true)
            );
        }
    }

    /**
     * Request code 5 must match the branch in onActivityResult that reads lat, lng, location_addr
     * and city_code.
     */
    @OnClick(R.id.et_receiver_addr)
    void pickAddress() {
        startActivityForResult(intent(AddDetailedAddressActivity.class), 5);
    }

    /**
     * Shows the clear icon only while the name field holds text and has focus. Any other change
     * removes it, including clearing through the touch handler. Typing "A" into the focused field
     * shows the icon; deleting back to empty hides it.
     */
    @OnTextChanged(R.id.et_receiver_name)
    void onReceiverNameTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s) && mReceiverNameEt.hasFocus()) {
            mReceiverNameEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_input_clear, 0);
        } else {
            mReceiverNameEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * On focus the icon appears only if the trimmed text is non-empty, so a field holding only
     * spaces gets no icon here, although typing those spaces did show one. Losing focus always
     * hides it.
     */
    @OnFocusChange(R.id.et_receiver_name)
    void onReceiverNameFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (!TextUtils.isEmpty(mReceiverNameEt.getText().toString().trim())) {
                mReceiverNameEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_input_clear, 0);
            }
        } else {
            mReceiverNameEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Same rule as the name field, applied to the phone field.
     */
    @OnTextChanged(R.id.et_receiver_phone)
    void onReceiverPhoneTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s) && mReceiverPhoneEt.hasFocus()) {
            mReceiverPhoneEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_input_clear, 0);
        } else {
            mReceiverPhoneEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Same trimmed check on focus as the name field; blur always hides the icon.
     */
    @OnFocusChange(R.id.et_receiver_phone)
    void onReceiverPhoneFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (!TextUtils.isEmpty(mReceiverPhoneEt.getText().toString().trim())) {
                mReceiverPhoneEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_input_clear, 0);
            }
        } else {
            mReceiverPhoneEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Same rule as the name field, applied to the door-number field.
     */
    @OnTextChanged(R.id.et_receiver_addr_number)
    void onReceiverAddressNumberTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s) && mReceiverAddressNumberEt.hasFocus()) {
            mReceiverAddressNumberEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_input_clear, 0);
        } else {
            mReceiverAddressNumberEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Same trimmed check on focus as the name field; blur always hides the icon.
     */
    @OnFocusChange(R.id.et_receiver_addr_number)
    void onReceiverAddressNumberFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (!TextUtils.isEmpty(mReceiverAddressNumberEt.getText().toString().trim())) {
                mReceiverAddressNumberEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_input_clear, 0);
            }
        } else {
            mReceiverAddressNumberEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Index 2 of getCompoundDrawables is the right-hand drawable, which only the handlers above
     * set, so a field without the icon is never cleared. Returning false leaves the touch to the
     * EditText, which then places the cursor and takes focus as usual.
     */
    @OnTouch({R.id.et_receiver_name, R.id.et_receiver_phone, R.id.et_receiver_addr_number})
    boolean onEditTextTouch(View v, MotionEvent e) {
        if (((EditText) v).getCompoundDrawables()[2] != null) {
            if (e.getAction() == MotionEvent.ACTION_UP) {
                // The 30 px slack widens the hit zone leftward. With a width of 600 and a
                // drawable 40 wide, up events at x ≥ 530 clear the field. Clearing fires
                // onTextChanged with empty text, which removes the drawable.
                if (e.getX() + 30 >= (v.getWidth() - ((EditText) v).getCompoundDrawables()[2].getBounds().width())) {
                    ((EditText) v).setText("");
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 5 carries the picked location, and getDoubleExtra falls back to 0 when lat or lng
        // is absent. Code 6 is VerifyAddressActivity returning OK after an add or modify, which
        // closes this screen too.
        if (resultCode == Activity.RESULT_OK && requestCode == 5) {
            latitude = data.getDoubleExtra("lat", 0);
            longitude = data.getDoubleExtra("lng", 0);
            locationAddress = data.getStringExtra("location_addr");
            cityCode = data.getStringExtra("city_code");

            mReceiverAddressEt.setText(locationAddress);
            // Focus moves to the door-number field with the cursor at the end of its text, ready
            // for the next entry.
            mReceiverAddressNumberEt.requestFocus();
            mReceiverAddressNumberEt.setSelection(mReceiverAddressNumberEt.getText().toString
                    ().length());
        } else if (resultCode == RESULT_OK && requestCode == 6) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs on every resume, not just the first, and only in add mode when the extra was set.
        if (fromConfirmOrder) {
            PaiLogClient.logAction("44005", "");
        }
    }

    /**
     * Delete result. On success it shows a toast and closes the edit screen; failures are left to
     * BriteriaCallback.
     */
    static class DeleteCallback extends BriteriaCallback {
        /**
         * The callback holds the listener so it can reach the activity it must toast from and
         * finish.
         */
        final DeleteClickListener listener;

        DeleteCallback(DeleteClickListener listener, Activity activity, ProgressDialog dialog, boolean flag) {
            super(activity, dialog, flag);
            this.listener = listener;
        }

        @Override
        public void onBodyOk(ResponseBody responseBody) {
            Toasts.shortToast(this.listener.activity, "删除成功");
            this.listener.activity.finish();
        }
    }

    /**
     * Toolbar handler for edit mode. It reads activity.address at click time, which is non-null
     * because onCreate adds this button only when an address was passed.
     */
    static class DeleteClickListener implements View.OnClickListener {
        final AddAddressActivity activity;

        DeleteClickListener(AddAddressActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Delete uses the V1_0 client, while add and modify use V2_0.
            BriteriaApi.getRestClientV1_0().deleteAddress(this.activity.address.getId(),
                    new DeleteCallback(this, this.activity, WaitDialogs.create(this.activity), true));
        }
    }

    /**
     * Handles the add reply by reading an AddressVerify from the body, then either starting
     * verification or toasting and finishing.
     */
    static class AddCallback extends BriteriaCallback {
        final AddAddressActivity target;

        AddCallback(AddAddressActivity target, Activity activity, ProgressDialog dialog, boolean flag) {
            super(activity, dialog, flag);
            this.target = target;
        }

        @Override
        public void onBodyOk(ResponseBody responseBody) {
            AddressVerify addressVerify = responseBody
                    .getContentAs(AddressVerify.class);
            // A needVerify of 1 hands off to VerifyAddressActivity with the trimmed phone under
            // request code 6 and leaves this screen open. Any other value counts as done.
            if (addressVerify.getNeedVerify() == 1) {
                this.target.startActivityForResult(VerifyAddressActivity.newIntent(this.target,
                        this.target.receiverPhone, addressVerify), 6);
                return;
            }
            Toasts.shortToast(this.target, "添加成功");
            this.target.finish();
        }

        /**
         * Both overrides only delegate to BriteriaCallback.
         */
        @Override
        public void handleError(ResponseBody responseBody) {
            super.handleError(responseBody);
        }

        @Override
        protected void onError(RetrofitError error) {
            super.onError(error);
        }
    }

    /**
     * Same flow as AddCallback with a different success toast. A verification result also comes
     * back through request code 6.
     */
    static class ModifyCallback extends BriteriaCallback {
        final AddAddressActivity target;

        ModifyCallback(AddAddressActivity target, Activity activity, ProgressDialog dialog, boolean flag) {
            super(activity, dialog, flag);
            this.target = target;
        }

        @Override
        public void onBodyOk(ResponseBody responseBody) {
            AddressVerify addressVerify = responseBody
                    .getContentAs(AddressVerify.class);
            if (addressVerify.getNeedVerify() == 1) {
                this.target.startActivityForResult(VerifyAddressActivity.newIntent(this.target,
                        this.target.receiverPhone, addressVerify), 6);
                return;
            }
            Toasts.shortToast(this.target, "修改成功");
            this.target.finish();
        }

        /**
         * Both overrides only delegate to BriteriaCallback.
         */
        @Override
        public void handleError(ResponseBody responseBody) {
            super.handleError(responseBody);
        }

        @Override
        protected void onError(RetrofitError error) {
            super.onError(error);
        }
    }
}
