/*
 * Binds the single text view of a history row holder: inject stores the view found by its numeric
 * id in tvHistory, and reset sets it back to null.
 */
package com.briteria.mobile.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SearchShopActivity$HistorySearchHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, SearchShopActivity.HistorySearchHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558738, "field 'tvHistory'");
    target.tvHistory = (TextView) view;
  }

  public static void reset(SearchShopActivity.HistorySearchHolder target) {
    target.tvHistory = null;
  }
}
