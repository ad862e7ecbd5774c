/*
 * Binds MyInfoFragment's view fields and click handlers to views found in a layout source, and
 * clears those fields again. inject looks up each id through the Finder, casts the result into the
 * matching field of the target, and for clickable ids attaches a listener that forwards the click
 * to a fragment method. reset nulls the field references, so it belongs after inject once the
 * views are dropped.
 */
package com.briteria.mobile.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.briteria.mobile.R;

public class MyInfoFragment$$ViewInjector {
  /**
   * source is the object the Finder searches for each id, and the description string names the
   * field or method the lookup serves.
   */
  public static void inject(Finder finder, final MyInfoFragment target, Object source) {
    target.titleTV = (TextView) finder.findRequiredView(source, R.id.tv_common_title, "field 'titleTV'");
    target.mAccountTv = (TextView) finder.findRequiredView(source, R.id.tv_my_info_account, "field 'mAccountTv'");
    // One local View is reused for each id that needs both a field and a listener, so the cast and
    // setOnClickListener act on the same lookup.
    View view;
    view = finder.findRequiredView(source, R.id.tv_my_info_login_register, "field 'mLoginTv' and method 'onClickLogin'");
    target.mLoginTv = (TextView) view;
    // The anonymous listener captures the final target, so each click calls the fragment instance
    // passed to this inject call.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClickLogin();
        }
      });
    target.mCouponCount = (TextView) finder.findRequiredView(source, R.id.tv_my_info_coupon_count, "field 'mCouponCount'");
    target.ivNewNotice = (ImageView) finder.findRequiredView(source, R.id.iv_ic_new_notice, "field 'ivNewNotice'");
    view = finder.findRequiredView(source, R.id.rlNotice, "field 'rlNotice' and method 'clickNotice'");
    target.rlNotice = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.clickNotice();
        }
      });
    // From here on the ids have no field and are looked up only to attach listeners, so reset has
    // nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.tv_my_info_coupon, "method 'onClickCoupon'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClickCoupon();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_my_info_address, "method 'onClickAddress'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClickAddress();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_my_info_setting, "method 'onClickSetting'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClickSetting();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_my_info_my_watch, "method 'clickMyWatch'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.clickMyWatch();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_my_info_invite_friends, "method 'clickInviteFriends'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.clickInviteFriends();
        }
      });
  }

  /**
   * Nulls the six view fields; the listeners attached by inject remain on the views themselves.
   */
  public static void reset(MyInfoFragment target) {
    target.titleTV = null;
    target.mAccountTv = null;
    target.mLoginTv = null;
    target.mCouponCount = null;
    target.ivNewNotice = null;
    target.rlNotice = null;
  }
}
