/*
 * Binds the complaint reason list of OrderComplainActivity. inject looks up the required list view
 * by id, stores it in the activity's field and routes its item clicks to onComplainItemClick, and
 * reset clears the field again.
 */
package com.briteria.mobile.activity.order;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;

import com.briteria.mobile.R;

public class OrderComplainActivity$$ViewInjector {
  public static void inject(final Finder finder, final com.briteria.mobile.activity.order.OrderComplainActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the activity layout has no view with
    // this id.
    view = finder.findRequiredView(source, R.id.lstv_complain_order, "field 'complainOrderLstv' and method 'onItemClick'");
    target.complainOrderLstv = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onComplainItemClick(p0, p1, p2, p3);
        }
      });
  }

  public static void reset(com.briteria.mobile.activity.order.OrderComplainActivity target) {
    target.complainOrderLstv = null;
  }
}
