/*
 * Routes SettingActivity's about and logout taps to their handlers, and keeps the logout row in a
 * field so its visibility can be set.
 */
package com.briteria.mobile.activity.myinfo;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.briteria.mobile.R;

public class SettingActivity$$ViewInjector {
  public static void inject(Finder finder, final SettingActivity target, Object source) {
    View view;
    // The about row is only clicked, never stored, so reset has nothing to clear for it.
    finder.findRequiredView(source, R.id.tv_setting_about, "method 'onClickAbout'").setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.onClickAbout();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_setting_logout, "field 'mLogoutTv' and method 'onClickLogout'");
    target.mLogoutTv = view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.onClickLogout();
      }
    });
  }

  public static void reset(SettingActivity target) {
    target.mLogoutTv = null;
  }
}
