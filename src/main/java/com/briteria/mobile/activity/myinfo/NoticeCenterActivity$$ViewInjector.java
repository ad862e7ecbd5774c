/*
 * Wires NoticeCenterActivity's notice list, refresh layout, loading view and empty text, and sends
 * taps and long presses on notices to the activity.
 */
package com.briteria.mobile.activity.myinfo;

import android.view.View;
import butterknife.ButterKnife.Finder;

import com.briteria.mobile.R;

public class NoticeCenterActivity$$ViewInjector {
  public static void inject(Finder finder, final com.briteria.mobile.activity.myinfo.NoticeCenterActivity target, Object source) {
    View view;
    // The list is looked up once and gets both a click listener and a long-click listener.
    view = finder.findRequiredView(source, R.id.lv_notice, "field 'mListView', method 'onNoticeItemClick', and method 'onNoticeItemLongClick'");
    target.mListView = (android.widget.ListView) view;
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          target.onNoticeItemClick(p0, p1, p2, p3);
        }
      });
    ((android.widget.AdapterView<?>) view).setOnItemLongClickListener(
      new android.widget.AdapterView.OnItemLongClickListener() {
        @Override public boolean onItemLongClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          // The handler's return value goes back to the list; true marks the long press as
          // consumed, so no click follows it.
          return target.onNoticeItemLongClick(p0, p1, p2, p3);
        }
      });
    // The remaining views are stored as fields only, with no listeners.
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = (com.briteria.mobile.view.RefreshLayout) view;
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingView'");
    target.loadingView = view;
    view = finder.findRequiredView(source, R.id.empty_text, "field 'emptyTV'");
    target.emptyTV = (android.widget.TextView) view;
  }

  public static void reset(com.briteria.mobile.activity.myinfo.NoticeCenterActivity target) {
    // Clears the view fields only; both listeners remain set on the list.
    target.mListView = null;
    target.refreshLayout = null;
    target.loadingView = null;
    target.emptyTV = null;
  }
}
