/*
 * Binds MarkAddressActivity's views from a source. It stores the map view and the OK button, found
 * by id, in the activity's fields and routes the button's clicks to onOkClick. reset nulls both
 * fields.
 */
package com.briteria.mobile.activity.myinfo;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife.Finder;

import com.amap.api.maps2d.MapView;
import com.briteria.mobile.R;

public class MarkAddressActivity$$ViewInjector {
  public static void inject(Finder finder, final MarkAddressActivity target, Object source) {
    target.map = (MapView)finder.findRequiredView(source, R.id.map_mv, "field 'map'");
    View view;
    view = finder.findRequiredView(source, R.id.ok_bt, "field 'mOkBt' and method 'onClickOk'");
    target.mOkBt = (Button)view;
    view.setOnClickListener(new MarkAddressActivity$$ViewInjector$1(target));
  }

  public static void reset(MarkAddressActivity target) {
    target.map = null;
    target.mOkBt = null;
  }
}
