/*
 * Binds GetCaptchaActivity's phone input by id and routes the button's clicks to
 * onClickGetCaptchaBt. reset clears the one stored field.
 */
package com.briteria.mobile.activity.myinfo;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class GetCaptchaActivity$$ViewInjector {
  public static void inject(Finder finder, final com.briteria.mobile.activity.myinfo.GetCaptchaActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558552, "field 'mPhoneNumberEt'");
    target.mPhoneNumberEt = (android.widget.EditText) view;
    // The button is not stored; it only receives the click listener.
    view = finder.findRequiredView(source, 2131558553, "method 'onClickGetCaptchaBt'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickGetCaptchaBt();
        }
      });
  }

  public static void reset(com.briteria.mobile.activity.myinfo.GetCaptchaActivity target) {
    target.mPhoneNumberEt = null;
  }
}
