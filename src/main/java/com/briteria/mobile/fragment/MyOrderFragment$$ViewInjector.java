/*
 * Binds the order list screen's views to a MyOrderFragment and wires up its click handlers. inject
 * looks up each id in source through the Finder, casts the view to its field's type and stores it.
 * The list, the reload button and the login button also get listeners that forward to the
 * fragment's onItemClick, clickReload and login. reset clears only the view fields.
 */
package com.briteria.mobile.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.briteria.mobile.R;
import com.briteria.mobile.view.RefreshLayout;

public class MyOrderFragment$$ViewInjector {
  /**
   * Every lookup is required. A layout missing any of these ids fails here, using the quoted field
   * or method name as the description, instead of leaving a null field.
   */
  public static void inject(Finder finder, final MyOrderFragment target, Object source) {
    target.titleTV = (TextView) finder.findRequiredView(source, R.id.title, "field 'titleTV'");
    View view;
    // The local view is reused for each view that also needs a listener. The list is stored and
    // given its item click listener from this one lookup.
    view = finder.findRequiredView(source, R.id.lstv_my_order, "field 'myOrderLstv' and method 'onItemClick'");
    target.myOrderLstv = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          target.onItemClick(parent, itemView, position, id);
        }
      });
    target.emptyTV = (TextView) finder.findRequiredView(source, R.id.tv_empty, "field 'emptyTV'");
    target.loginLL = (LinearLayout) finder.findRequiredView(source, R.id.ll_login, "field 'loginLL'");
    target.refreshLayout = (RefreshLayout) finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.viewLoading = (LinearLayout) finder.findRequiredView(source, R.id.view_loading, "field 'viewLoading'");
    target.viewReload = (LinearLayout) finder.findRequiredView(source, R.id.view_reload, "field 'viewReload'");
    target.failed1TV = (TextView) finder.findRequiredView(source, R.id.failed1, "field 'failed1TV'");
    target.failed2TV = (TextView) finder.findRequiredView(source, R.id.failed2, "field 'failed2TV'");
    // The reload and login buttons have no field. They are looked up only to attach listeners, so
    // reset never touches them.
    view = finder.findRequiredView(source, R.id.btn_reload, "method 'clickReload'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View clicked
        ) {
          target.clickReload();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_login, "method 'login'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View clicked
        ) {
          target.login();
        }
      });
  }

  public static void reset(MyOrderFragment target) {
    target.titleTV = null;
    target.myOrderLstv = null;
    target.emptyTV = null;
    target.loginLL = null;
    target.refreshLayout = null;
    target.viewLoading = null;
    target.viewReload = null;
    target.failed1TV = null;
    target.failed2TV = null;
  }
}
