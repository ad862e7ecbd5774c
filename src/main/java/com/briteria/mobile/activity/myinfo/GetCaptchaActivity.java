/*
 * Asks the user for a phone number, requests a captcha for it through the v2.0 REST client, and
 * then opens LoginActivity with the returned captcha and phone. When LoginActivity finishes with
 * RESULT_OK, this screen passes RESULT_OK back to its own caller and closes, so the two screens
 * act as one login step.
 */
package com.briteria.mobile.activity.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velvafen.mobile.library.pojo.ResponseBody;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.base.BaseToolBarActivity;
import com.briteria.mobile.http.BriteriaApi;
import com.briteria.mobile.http.BriteriaCallback;
import com.briteria.mobile.pojo.Captcha;
import com.briteria.mobile.utils.WaitDialogs;
import com.pelbeza.commons.tools.Toasts;

import retrofit.RetrofitError;

public class GetCaptchaActivity extends BaseToolBarActivity {
    /**
     * Carries no extras; the outcome reaches the caller only as a result code.
     */
    public static Intent newIntent(Activity activity) {
        return new Intent(activity, GetCaptchaActivity.class);
    }

    @InjectView(R.id.phone_number_et)
    EditText mPhoneNumberEt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_get_captcha;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("请填写您的手机号");
    }

    @OnClick(R.id.get_captcha_bt)
    void onClickGetCaptchaBt() {
        // The input is trimmed, so blank input shows the toast asking for a phone number and sends
        // no request.
        final String phone = mPhoneNumberEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toasts.shortToast(this, "请填写手机号");
        } else {
            BriteriaApi.getRestClientV2_0().getCaptcha(phone, new BriteriaCallback(this,
                    WaitDialogs.create(this), true) {
                @Override
                public void onBodyOk(ResponseBody result) {
                    Captcha captcha = result.getContentAs(Captcha.class);
                    // Request code 1 is the only code that onActivityResult acts on.
                    startActivityForResult(LoginActivity.newIntent(GetCaptchaActivity.this, captcha, phone), 1);
                }

                @Override
                public void handleError(ResponseBody res) {
                    super.handleError(res);
                }

                @Override
                protected void onError(RetrofitError error) {
                    super.onError(error);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                // Any other result, such as the user backing out of login, leaves this screen open
                // so a new captcha can be requested.
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
        }
    }
}
