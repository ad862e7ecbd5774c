/*
 * Adapts the library HttpCallback to ResponseBody replies. Every successful HTTP response goes
 * through dispatchResult, which passes bodies flagged ok to the subclass's onBodyOk. Otherwise it
 * dismisses the progress indicator and runs handleError, which toasts the server message and
 * handles error code "5" by sending a logged-in user to GetCaptchaActivity and logging out.
 */
package com.briteria.mobile.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.velvafen.mobile.library.http.HttpCallback;
import com.velvafen.mobile.library.pojo.ResponseBody;
import com.briteria.mobile.activity.MainActivity;
import com.briteria.mobile.activity.myinfo.GetCaptchaActivity;
import com.briteria.mobile.pojo.PaiInfo;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.Toasts;

public abstract class BriteriaCallback extends HttpCallback<ResponseBody> {

  @Override public void onSucccess(ResponseBody object) {
    dispatchResult(object);
  }

  public BriteriaCallback(Activity activity) {
    super(activity);
  }

  public BriteriaCallback(Activity activity, ProgressDialog progressDialog, boolean showProgress) {
    super(activity, progressDialog, showProgress);
  }

  /**
   * Final so subclasses cannot skip the ok/error split; they override onBodyOk and may override
   * handleError.
   */
  public final void dispatchResult(ResponseBody responseBody) {
    if (responseBody.isOk()) {
      onBodyOk(responseBody);
    } else {
      dissmisProgress();
      handleError(responseBody);
    }
  }

  public void handleError(ResponseBody content) {
    Toasts.shortToastWarn(Container.getContext(), content.getErrorMsg());
    // Error code "5": the login is no longer valid, send the user back to the captcha login
    if ("5".equals(content.getErrorCode())) {
      Activity activity = getActivity();
      // Logging out right after the redirect means later code-5 replies fail the isLogin check, so
      // only one captcha screen opens. A finishing or missing activity is never used to start it.
      if (PaiInfo.isLogin() && activity != null && !activity.isFinishing()) {
        activity.startActivity(new Intent(activity, GetCaptchaActivity.class));
        PaiInfo.logout();
        // MainActivity is kept open; any other activity is closed after the redirect.
        if (!(activity instanceof MainActivity)) {
          activity.finish();
        }
      }
    }
  }

  /**
   * Called only when isOk is true; error bodies never reach it.
   */
  public abstract void onBodyOk(ResponseBody responseBody);
}
