/*
 * Looks up the five views of one coupon row in a source and stores them in a CouponHolder, so that
 * bindCoupon can fill them. reset clears the same five fields. Each lookup passes a label naming
 * the field it fills.
 */
package com.briteria.mobile.activity.myinfo;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class CouponActivity$CouponHolder$$ViewInjector {
  public static void inject(Finder finder, com.briteria.mobile.activity.myinfo.CouponActivity.CouponHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558746, "field 'mCouponDiscountTv'");
    target.mCouponDiscountTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131558747, "field 'mCouponTitleTv'");
    target.mCouponTitleTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131558748, "field 'mCouponSubtitleTv'");
    target.mCouponSubtitleTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131558749, "field 'mCouponValidityPeriodTv'");
    target.mCouponValidityPeriodTv = (android.widget.TextView) view;
    // The check image is the only ImageView here; the other four views are cast to TextView.
    view = finder.findRequiredView(source, 2131558750, "field 'mCouponCheckIv'");
    target.mCouponCheckIv = (android.widget.ImageView) view;
  }

  /**
   * Drops the holder's view references, in the same order that inject set them.
   */
  public static void reset(com.briteria.mobile.activity.myinfo.CouponActivity.CouponHolder target) {
    target.mCouponDiscountTv = null;
    target.mCouponTitleTv = null;
    target.mCouponSubtitleTv = null;
    target.mCouponValidityPeriodTv = null;
    target.mCouponCheckIv = null;
  }
}
