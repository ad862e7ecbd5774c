/*
 * Looks up the icon and name views of one home nav item in source, stores them in the holder's two
 * fields and nulls them again on reset. No listeners are set here, so a tap on these views calls
 * no holder method.
 */
package com.briteria.mobile.fragment;

import android.view.View;
import butterknife.ButterKnife.Finder;

import com.briteria.mobile.R;

public class HomeFragmentNew$HomeNavImgHolder$$ViewInjector {
  public static void inject(Finder finder, final com.briteria.mobile.fragment.HomeFragmentNew.HomeNavImgHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_nav_iv, "field 'homeNavIV'");
    target.homeNavIV = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.home_nav_name_tv, "field 'homeNavNameTV'");
    target.homeNavNameTV = (android.widget.TextView) view;
  }

  public static void reset(com.briteria.mobile.fragment.HomeFragmentNew.HomeNavImgHolder target) {
    target.homeNavIV = null;
    target.homeNavNameTV = null;
  }
}
