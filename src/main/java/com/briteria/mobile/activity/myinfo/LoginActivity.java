package com.briteria.mobile.activity.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velvafen.mobile.library.http.HttpInterceptor;
import com.velvafen.mobile.library.pojo.ResponseBody;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.base.BaseToolBarActivity;
import com.briteria.mobile.http.BriteriaApi;
import com.briteria.mobile.http.BriteriaCallback;
import com.briteria.mobile.pojo.Captcha;
import com.briteria.mobile.pojo.PaiInfo;
import com.briteria.mobile.utils.WaitDialogs;
import com.pelbeza.commons.tools.Toasts;

/**
 * Signs in with the phone and the captcha sent to it. The answer's user and token are kept, and
 * the screen finishes with RESULT_OK.
 */
public class LoginActivity extends BaseToolBarActivity {

    @InjectView(R.id.tv_login_phone)
    TextView mPhoneTv;
    @InjectView(R.id.et_login_captcha)
    EditText mCaptchaEt;

    private String phone;

    public static Intent newIntent(Activity activity, Captcha captcha, String phone) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("captcha", captcha);
        intent.putExtra("phone", phone);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("登录");
        phone = getIntentExtras().getString("phone");
        mPhoneTv.setText("验证码已发送至 " + phone);
    }

    @OnClick(R.id.bt_login)
    void onClickLogin() {
        String captcha = mCaptchaEt.getText().toString().trim();
        if (TextUtils.isEmpty(captcha)) {
            Toasts.shortToast(this, "请填写验证码");
            return;
        }
        BriteriaApi.getRestClientV1_0().login(captcha, phone, new BriteriaCallback(this, WaitDialogs.create(this), true) {
            @Override
            public void onBodyOk(ResponseBody body) {
                PaiInfo.put(body.getContentChildAs("user", PaiInfo.class));
                HttpInterceptor.setAccessToken(body.getContentAsObject().optString("token"));
                LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(new Intent("login"));
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
