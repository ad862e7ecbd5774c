/*
 * Settings screen: the about row opens AboutActivity, and the logout row asks the server to end
 * the session before clearing it locally.
 */
package com.briteria.mobile.activity.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velvafen.mobile.library.pojo.ResponseBody;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.base.BaseToolBarActivity;
import com.briteria.mobile.http.BriteriaApi;
import com.briteria.mobile.http.BriteriaCallback;
import com.briteria.mobile.pojo.PaiInfo;
import com.briteria.mobile.utils.WaitDialogs;

/**
 * The settings of the Me tab: about, and logging out while logged in.
 */
public class SettingActivity extends BaseToolBarActivity {

    @InjectView(R.id.tv_setting_logout)
    View mLogoutTv;

    public static Intent newIntent(Activity activity) {
        return new Intent(activity, SettingActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("设置");
        // Checked once at creation, so the logout row can only be tapped if the user was logged in
        // when the screen opened.
        mLogoutTv.setVisibility(PaiInfo.isLogin() ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.tv_setting_about)
    void onClickAbout() {
        startActivity(intent(AboutActivity.class));
    }

    @OnClick(R.id.tv_setting_logout)
    void onClickLogout() {
        // PaiInfo.get() is used without a null check because the row is visible only when isLogin
        // was true at creation.
        BriteriaApi.getRestClientV1_0().logout(PaiInfo.get().getUserId(), new BriteriaCallback(this, WaitDialogs.create(this), true) {
            @Override
            public void onBodyOk(ResponseBody body) {
                // Local state is cleared only here, after the server's answer, and then the screen
                // closes.
                PaiInfo.logout();
                finish();
            }
        });
    }
}
