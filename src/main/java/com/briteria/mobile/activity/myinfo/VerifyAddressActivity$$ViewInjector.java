/*
 * Binds the views of VerifyAddressActivity from a source through the Finder. inject looks up each
 * required view by its ID, casts it into the matching activity field and attaches two click
 * listeners. reset sets the same five fields back to null, so inject must run before the activity
 * uses them.
 */
package com.briteria.mobile.activity.myinfo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class VerifyAddressActivity$$ViewInjector {
  public static void inject(Finder finder, final com.briteria.mobile.activity.myinfo.VerifyAddressActivity target, Object source) {
    target.mHintTv = (TextView) finder.findRequiredView(source, 2131558575, "field 'mHintTv'");
    View view;
    // One lookup feeds both the field and the listener, so a tap on the countdown text calls
    // requestCaptcha.
    view = finder.findRequiredView(source, 2131558576, "field 'mRemaintimeTv' and method 'onClickRemainTime'");
    target.mRemaintimeTv = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(android.view.View p0) {
        target.requestCaptcha();
      }
    });
    target.mPhoneTv = (TextView) finder.findRequiredView(source, 2131558628, "field 'mPhoneTv'");
    target.mCaptchaEt = (EditText) finder.findRequiredView(source, 2131558629, "field 'mCaptchaEt'");
    // A tap on the verify button calls submitCaptcha.
    view = finder.findRequiredView(source, 2131558630, "field 'mVerifyBt' and method 'onClickVerify'");
    target.mVerifyBt = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(android.view.View p0) {
        target.submitCaptcha();
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners stay on the views.
   */
  public static void reset(com.briteria.mobile.activity.myinfo.VerifyAddressActivity target) {
    target.mHintTv = null;
    target.mRemaintimeTv = null;
    target.mPhoneTv = null;
    target.mCaptchaEt = null;
    target.mVerifyBt = null;
  }
}
