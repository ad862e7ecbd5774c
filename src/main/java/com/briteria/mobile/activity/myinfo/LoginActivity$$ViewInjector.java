/*
 * Binds LoginActivity's phone label and captcha field from the given source and routes the login
 * button's click to onClickLogin; reset clears only the two fields.
 */
package com.briteria.mobile.activity.myinfo;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.briteria.mobile.R;

public class LoginActivity$$ViewInjector {
  public static void inject(Finder finder, final LoginActivity target, Object source) {
    target.mPhoneTv = (TextView) finder.findRequiredView(source, R.id.tv_login_phone, "field 'mPhoneTv'");
    target.mCaptchaEt = (EditText) finder.findRequiredView(source, R.id.et_login_captcha, "field 'mCaptchaEt'");
    // The button is not kept in a field, but findRequiredView still requires its id to exist in
    // the layout.
    finder.findRequiredView(source, R.id.bt_login, "method 'onClickLogin'").setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.onClickLogin();
      }
    });
  }

  public static void reset(LoginActivity target) {
    target.mPhoneTv = null;
    target.mCaptchaEt = null;
  }
}
