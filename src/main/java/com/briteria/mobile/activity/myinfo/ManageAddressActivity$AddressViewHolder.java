package com.briteria.mobile.activity.myinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.briteria.mobile.R;
import com.briteria.mobile.pojo.Address;
import com.pelbeza.commons.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.ModelAdapter.ViewHolder;
import com.pelbeza.commons.adapter.annotation.ItemViewId;

/**
 * One row of the address list, inflated from lv_item_address.
 */
@ItemViewId(R.layout.lv_item_address)
public class ManageAddressActivity$AddressViewHolder extends ModelAdapter.ViewHolder<Address> {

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
        bind((Address) o, adapter);
    }

    public void bind(Address address, ModelAdapter<Address> adapter) {

        mReceiverNameTv.setText(address.getReceiver());
        mReceiverPhoneTv.setText(address.getPhone());
        // The address and its detail are joined with no separator.
        mReceiverAddrTv.setText(address.getAddress() + address.getDetailAddress());
        // Manage mode shows the edit icon. Pick mode shows a check icon whose image depends on
        // whether this row is the selected address.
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
        // Applied last, so it overrides the selected or unselected image. This also happens in
        // manage mode, where the check icon is hidden.
        if (address.getUsable() == 0) {// 0 marks an unusable address
            mAddressCheckIv.setImageResource(R.mipmap.ic_address_unusable);
        }
    }
}
