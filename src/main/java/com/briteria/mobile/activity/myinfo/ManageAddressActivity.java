package com.briteria.mobile.activity.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnItemClick;

import com.briteria.mobile.R;
import com.briteria.mobile.activity.base.BaseToolBarActivity;
import com.briteria.mobile.http.BriteriaApi;
import com.briteria.mobile.pojo.Address;
import com.briteria.mobile.utils.PaiLogClient;
import com.pelbeza.commons.adapter.ModelAdapter;

import java.util.List;

/**
 * Lists the user's addresses. Channel 1 edits them; any other channel picks one and returns its id
 * to the caller.
 */
public class ManageAddressActivity extends BaseToolBarActivity {

    @InjectView(R.id.address_lv)
    ListView mAddressLv;
    @InjectView(android.R.id.empty)
    TextView mEmptyTv;

    List<Address> addresses;
    ModelAdapter<Address> adapter;
    private int supplierId;
    /**
     * Static so the row holder can read it while binding; every onCreate overwrites it from the
     * intent.
     */
    public static int channel;

    /**
     * The selected address id. It is also static so the row holder can mark the selected row.
     */
    static int addressId;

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

        channel = getIntentExtras().getInt("channel");
        supplierId = getIntentExtras().getInt("supplier_id");
        addressId = getIntentExtras().getInt("address_id");

        addToolbarButton("新增", new ManageAddressActivity$1(this));

        setupAdapter();
    }

    @Override
    protected void onResume() {
        // Reloads on every resume so addresses added or edited in AddAddressActivity appear on
        // return.
        super.onResume();
        if (channel == 1) {
            loadAddresses();
            PaiLogClient.logAction("46006", "");
        } else {
            loadAddressesForSupplier();
            PaiLogClient.logAction("44003", "");
        }
    }

    private void setupAdapter() {
        adapter = new ModelAdapter<>(this, ManageAddressActivity$AddressViewHolder.class);
        mAddressLv.setAdapter(adapter);
    }

    private void loadAddresses() {
        showLoading();
        BriteriaApi.getRestClientV1_0().getAddress(new ManageAddressActivity$2(this, this));
    }

    private void loadAddressesForSupplier() {
        showLoading();
        BriteriaApi.getRestClientV1_0().getAddress(supplierId, new ManageAddressActivity$3(this, this));
    }

    @OnItemClick(R.id.address_lv)
    public void onAddressClick(AdapterView<?> parent, View view, int position, long id) {
        if (channel == 1) {
            startActivity(AddAddressActivity.newIntent(this, adapter.getItem(position)));
        } else {
            // Pick mode returns RESULT_OK only for a newly chosen usable address. Tapping the
            // current one or an unusable one closes without setting a result.
            int nextAddressId = adapter.getItem(position).getId();
            if (addressId != nextAddressId) {
                addressId = nextAddressId;

                // Redraws the rows so the check mark moves before the screen closes.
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

    final void showAddressList() {
        mAddressLv.setVisibility(View.VISIBLE);
        mEmptyTv.setVisibility(View.GONE);
    }

    final void showEmptyView() {
        mAddressLv.setVisibility(View.GONE);
        mEmptyTv.setVisibility(View.VISIBLE);
    }

}
