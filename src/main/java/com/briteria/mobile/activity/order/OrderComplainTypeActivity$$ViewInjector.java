/*
 * Binds the complaint type list of OrderComplainTypeActivity. inject finds the required list view
 * by id, assigns it to the activity's field and forwards each item click, with its position and
 * id, to onComplainTypeClick; reset nulls the field.
 */
package com.briteria.mobile.activity.order;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;

import com.briteria.mobile.R;

public class OrderComplainTypeActivity$$ViewInjector {
  public static void inject(final Finder finder, final com.briteria.mobile.activity.order.OrderComplainTypeActivity target, Object source) {
    View view;
    // Fails with the quoted description if the activity layout has no such list.
    view = finder.findRequiredView(source, R.id.lstv_complain_order_type, "field 'complainOrderTypeLstv' and method 'onItemClick'");
    target.complainOrderTypeLstv = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onComplainTypeClick(p0, p1, p2, p3);
        }
      });
  }

  public static void reset(com.briteria.mobile.activity.order.OrderComplainTypeActivity target) {
    target.complainOrderTypeLstv = null;
  }
}
