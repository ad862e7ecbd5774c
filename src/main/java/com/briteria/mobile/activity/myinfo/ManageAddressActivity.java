/*
 * Lists saved addresses in two modes chosen by the channel extra. Channel 1 lists the user's own
 * addresses and opens a tapped one for editing. Any other channel lists a supplier's addresses and
 * lets the user pick one, whose id is returned as the activity result. onCreate reads the extras
 * and builds the adapter, onResume reloads from the server, and one of two callbacks fills the
 * adapter and chooses between the list and the empty view. channel and addressId are static, so
 * the row holder and the add button read them directly.
 */
package com.briteria.mobile.activity.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnItemClick;

import com.briteria.mobile.R;
import com.briteria.mobile.activity.base.BaseToolBarActivity;
import com.briteria.mobile.http.BriteriaApi;
import com.briteria.mobile.http.BriteriaCallback;
import com.briteria.mobile.pojo.Address;
import com.briteria.mobile.utils.PaiLogClient;
import com.pelbeza.commons.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.ModelAdapter.ViewHolder;
import com.pelbeza.commons.adapter.annotation.ItemViewId;
import com.velvafen.mobile.library.pojo.ResponseBody;

import java.util.List;

import retrofit.RetrofitError;

public class ManageAddressActivity extends BaseToolBarActivity {

    @InjectView(R.id.address_lv)
    ListView mAddressLv;
    @InjectView(android.R.id.empty)
    TextView mEmptyTv;

    List<Address> addresses;
    ModelAdapter<Address> adapter;
    private int supplierId;
    /**
     * Static, so AddressViewHolder.bind and AddClickListener read it without an activity
     * reference; each onCreate overwrites it with the latest screen's value.
     */
    public static int channel;

    /**
     * Id of the selected address in picking mode; bind compares each row's id with it to choose
     * the checked or unchecked icon.
     */
    static int addressId;

    /**
     * The keys must match the ones onCreate reads back.
     */
    public static Intent createIntent(Activity activity, int channel, int supplierId, int addressId) {
        Intent intent = new Intent(activity, ManageAddressActivity.class);
        intent.putExtra("channel", channel);
        intent.putExtra("supplier_id", supplierId);
        intent.putExtra("address_id", addressId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manage_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("地址列表");

        // Bundle.getInt yields 0 for a missing key, so an intent without channel opens picking
        // mode, not the edit mode of channel 1.
        channel = getIntentExtras().getInt("channel");
        supplierId = getIntentExtras().getInt("supplier_id");
        addressId = getIntentExtras().getInt("address_id");

        // The new address shows up because onResume reloads the list when this screen comes back
        // to the front.
        addToolbarButton("新增", new AddClickListener(this));

        setupAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here instead of in onCreate refreshes the list on every return, for example
        // after adding or editing an address.
        if (channel == 1) {
            loadAddresses();
            PaiLogClient.logAction("46006", "");
        } else {
            loadAddressesForSupplier();
            PaiLogClient.logAction("44003", "");
        }
    }

    private void setupAdapter() {
        adapter = new ModelAdapter<>(this, AddressViewHolder.class);
        mAddressLv.setAdapter(adapter);
    }

    /**
     * showLoading here pairs with the showContent call that each callback path makes when the
     * request ends.
     */
    private void loadAddresses() {
        showLoading();
        BriteriaApi.getRestClientV1_0().getAddress(new AddressesCallback(this, this));
    }

    private void loadAddressesForSupplier() {
        showLoading();
        BriteriaApi.getRestClientV1_0().getAddress(supplierId, new SupplierAddressesCallback(this, this));
    }

    /**
     * Channel 1 opens the tapped address for editing. Otherwise the screen always closes, and
     * RESULT_OK is set only when the tap moves the selection to a usable address. Example:
     * addressId 5, tap the row with id 8 and usable 1, so addressId becomes 8 and 8 is returned.
     * Tapping id 8 again sets no result here.
     */
    @OnItemClick(R.id.address_lv)
    public void onAddressClick(AdapterView<?> parent, View view, int position, long id) {
        if (channel == 1) {
            startActivity(AddAddressActivity.newIntent(this, adapter.getItem(position)));
        } else {
            int nextAddressId = adapter.getItem(position).getId();
            if (addressId != nextAddressId) {
                addressId = nextAddressId;

                // Re-runs bind on the visible rows so the check icon moves to the new addressId.
                adapter.notifyDataSetChanged();
                if (adapter.getItem(position).getUsable() == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("address_id", nextAddressId);
                    setResult(RESULT_OK, intent);
                }
            }
            finish();
        }
    }

    /**
     * The two methods keep exactly one of the list and the empty text visible; the callbacks
     * choose which one after a load.
     */
    final void showAddressList() {
        mAddressLv.setVisibility(View.VISIBLE);
        mEmptyTv.setVisibility(View.GONE);
    }

    final void showEmptyView() {
        mAddressLv.setVisibility(View.GONE);
        mEmptyTv.setVisibility(View.VISIBLE);
    }

    /**
     * from_confirm_order is true only when channel is 2; channel 1 and any other value pass false.
     */
    static class AddClickListener implements View.OnClickListener {
        final ManageAddressActivity activity;

        AddClickListener(ManageAddressActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(activity.intent(AddAddressActivity.class).putExtra(
                    "from_confirm_order", 2 == ManageAddressActivity.channel));
        }
    }

    /**
     * Handles the user-address load. On success it stores the body's address children in the field
     * and in the adapter, then shows the list, or the empty text when none came back. An error
     * body or a network failure shows the empty text after the base class has run.
     */
    static class AddressesCallback extends BriteriaCallback {
        final ManageAddressActivity activity;

        AddressesCallback(ManageAddressActivity activity, Activity context) {
            super(context);
            this.activity = activity;
        }

        @Override
        public void onBodyOk(ResponseBody body) {
            activity.addresses = body.getContentChildsAs("address", Address.class);
            activity.adapter.setItems(activity.addresses);
            activity.showContent();
            if (activity.addresses.size() == 0) {
                activity.showEmptyView();
            } else {
                activity.showAddressList();
            }
        }

        @Override
        public void handleError(ResponseBody body) {
            super.handleError(body);
            activity.showContent();
            activity.showEmptyView();
        }

        @Override
        protected void onError(RetrofitError error) {
            super.onError(error);
            activity.showContent();
            activity.showEmptyView();
        }
    }

    /**
     * Same handling as AddressesCallback for the supplier request; both fill the same adapter and
     * follow the same list and empty-view rule.
     */
    static class SupplierAddressesCallback extends BriteriaCallback {
        final ManageAddressActivity activity;

        SupplierAddressesCallback(ManageAddressActivity activity, Activity context) {
            super(context);
            this.activity = activity;
        }

        @Override
        public void onBodyOk(ResponseBody body) {
            activity.addresses = body.getContentChildsAs("address", Address.class);
            activity.adapter.setItems(activity.addresses);
            activity.showContent();
            if (activity.addresses.size() == 0) {
                activity.showEmptyView();
            } else {
                activity.showAddressList();
            }
        }

        @Override
        public void handleError(ResponseBody body) {
            super.handleError(body);
            activity.showContent();
            activity.showEmptyView();
        }

        @Override
        protected void onError(RetrofitError error) {
            super.onError(error);
            activity.showContent();
            activity.showEmptyView();
        }
    }

    /**
     * Row holder whose layout comes from ItemViewId; the adapter calls update for each row, and
     * update delegates to bind.
     */
    @ItemViewId(R.layout.lv_item_address)
    public static class AddressViewHolder extends ModelAdapter.ViewHolder<Address> {

        @InjectView(R.id.receiver_tv)
        TextView mReceiverNameTv;
        @InjectView(R.id.receiver_phone_tv)
        TextView mReceiverPhoneTv;
        @InjectView(R.id.receiver_address_tv)
        TextView mReceiverAddrTv;
        @InjectView(R.id.address_check_iv)
        ImageView mAddressCheckIv;
        @InjectView(R.id.address_edit_iv)
        ImageView mAddressEditIv;

        @Override
        public void update(Address o, ModelAdapter<Address> adapter) {
            bind(o, adapter);
        }

        public void bind(Address address, ModelAdapter<Address> adapter) {

            mReceiverNameTv.setText(address.getReceiver());
            mReceiverPhoneTv.setText(address.getPhone());
            // Address and detail address are joined with no separator.
            mReceiverAddrTv.setText(address.getAddress() + address.getDetailAddress());
            // Channel 1 rows show only the edit icon. Other channels show only the check icon,
            // checked for the row whose id equals addressId.
            if (1 == ManageAddressActivity.channel) {
                mAddressCheckIv.setVisibility(View.GONE);
                mAddressEditIv.setVisibility(View.VISIBLE);
            } else {
                mAddressCheckIv.setVisibility(View.VISIBLE);
                mAddressEditIv.setVisibility(View.GONE);
                if (ManageAddressActivity.addressId == address.getId()) {
                    mAddressCheckIv.setImageResource(R.mipmap.ic_address_checked);
                } else {
                    mAddressCheckIv.setImageResource(R.mipmap.ic_address_unchecked);
                }
            }
            // Runs after the channel branch, so the unusable icon replaces checked or unchecked.
            // In channel 1 it changes only the hidden check icon, so nothing visible changes.
            if (address.getUsable() == 0) {// 0 marks an unusable address
                mAddressCheckIv.setImageResource(R.mipmap.ic_address_unusable);
            }
        }
    }
}
