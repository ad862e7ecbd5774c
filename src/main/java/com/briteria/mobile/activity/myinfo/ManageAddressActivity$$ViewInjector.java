/*
 * Binds ManageAddressActivity's views from a source. It looks up the address list and the
 * empty-state text by id, stores them in the activity's fields and attaches the tap forwarder to
 * the list. reset clears both fields again.
 */
package com.briteria.mobile.activity.myinfo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.briteria.mobile.R;

public class ManageAddressActivity$$ViewInjector {
  public static void inject(Finder finder, final ManageAddressActivity target, Object source) {
    View view;
    // The description string names the field and the method, and it is used in the error
    // findRequiredView raises when the id is absent from the source.
    view = finder.findRequiredView(source, R.id.address_lv, "field 'mAddressLv' and method 'onItemClick'");
    target.mAddressLv = (ListView)view;
    ((AdapterView<?>) view).setOnItemClickListener(new ManageAddressActivity$$ViewInjector$1(target));
    target.mEmptyTv = (TextView)finder.findRequiredView(source, android.R.id.empty, "field 'mEmptyTv'");
  }

  public static void reset(ManageAddressActivity target) {
    target.mAddressLv = null;
    target.mEmptyTv = null;
  }
}
