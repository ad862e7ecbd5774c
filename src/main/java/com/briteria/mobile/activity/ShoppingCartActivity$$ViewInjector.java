/*
 * Binds the cart activity's list and empty-text fields. Both item clicks and item long clicks on
 * the list go to the activity's handlers, and reset nulls both fields.
 */
package com.briteria.mobile.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class ShoppingCartActivity$$ViewInjector {
  public static void inject(Finder finder, final com.briteria.mobile.activity.ShoppingCartActivity target, Object source) {
    View view;
    // The list must exist, or findRequiredView fails with this description before any listener is
    // set.
    view = finder.findRequiredView(source, 2131558627, "field 'mListView', method 'onItemClick', and method 'onItemLongClick'");
    target.mListView = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    ((AdapterView<?>) view).setOnItemLongClickListener(
      new AdapterView.OnItemLongClickListener() {
        @Override public boolean onItemLongClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Returns the activity's result unchanged, so onItemLongClick decides whether the long
          // press counts as handled.
          return target.onItemLongClick(p0, p1, p2, p3);
        }
      });
    // The empty text is looked up by the platform id android.R.id.empty rather than an app id.
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmptyTv'");
    target.mEmptyTv = (TextView) view;
  }

  public static void reset(com.briteria.mobile.activity.ShoppingCartActivity target) {
    target.mListView = null;
    target.mEmptyTv = null;
  }
}
