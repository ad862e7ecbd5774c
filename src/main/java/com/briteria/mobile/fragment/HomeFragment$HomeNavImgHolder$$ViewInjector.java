/*
 * Binds the navigation icon and name views of one HomeNavImgHolder row by id, and reset clears
 * both fields.
 */
package com.briteria.mobile.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briteria.mobile.R;

public class HomeFragment$HomeNavImgHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HomeFragment.HomeNavImgHolder target, Object source) {
    View view;
    // The holder's init calls inject, so a layout without these two ids fails there.
    view = finder.findRequiredView(source, R.id.iv_home_nav, "field 'homeNavIV'");
    target.homeNavIV = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_home_nav_name, "field 'homeNavNameTV'");
    target.homeNavNameTV = (TextView) view;
  }

  public static void reset(HomeFragment.HomeNavImgHolder target) {
    target.homeNavIV = null;
    target.homeNavNameTV = null;
  }
}
