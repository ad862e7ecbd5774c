/*
 * Fills an address row holder's five views by looking up each id in the row source: receiver name,
 * phone, address text, check icon and edit icon. reset sets the same five fields back to null, so
 * the holder stops pointing at the row's views.
 */
package com.briteria.mobile.activity.myinfo;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.briteria.mobile.R;

public class ManageAddressActivity$AddressViewHolder$$ViewInjector {
  public static void inject(Finder finder, ManageAddressActivity.AddressViewHolder target, Object source) {
    target.mReceiverNameTv = (TextView)finder.findRequiredView(source, R.id.receiver_tv, "field 'mReceiverNameTv'");
    target.mReceiverPhoneTv = (TextView)finder.findRequiredView(source, R.id.receiver_phone_tv, "field 'mReceiverPhoneTv'");
    target.mReceiverAddrTv = (TextView)finder.findRequiredView(source, R.id.receiver_address_tv, "field 'mReceiverAddrTv'");
    target.mAddressCheckIv = (ImageView)finder.findRequiredView(source, R.id.address_check_iv, "field 'mAddressCheckIv'");
    target.mAddressEditIv = (ImageView)finder.findRequiredView(source, R.id.address_edit_iv, "field 'mAddressEditIv'");
  }

  /**
   * reset must clear every field that inject sets, so a view added to the holder needs a line in
   * both methods.
   */
  public static void reset(ManageAddressActivity.AddressViewHolder target) {
    target.mReceiverNameTv = null;
    target.mReceiverPhoneTv = null;
    target.mReceiverAddrTv = null;
    target.mAddressCheckIv = null;
    target.mAddressEditIv = null;
  }
}
