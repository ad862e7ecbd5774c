/*
 * Item-click listener that passes each tap on the address list, with its parent, view, position
 * and id unchanged, to the activity's onAddressClick.
 */
package com.briteria.mobile.activity.myinfo;

import android.view.View;
import android.widget.AdapterView;

final class ManageAddressActivity$$ViewInjector$1 implements AdapterView.OnItemClickListener {
  final ManageAddressActivity activity;

  ManageAddressActivity$$ViewInjector$1(ManageAddressActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    activity.onAddressClick(parent, view, position, id);
  }
}
