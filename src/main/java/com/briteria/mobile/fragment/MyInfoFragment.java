/*
 * Shows the "我的" account tab and switches it between a logged-in and a logged-out layout each time
 * the fragment resumes. onResume calls refreshLoginState, which reads PaiInfo.isLogin. When the
 * user is logged in, it shows the notice row and fires two asynchronous requests, whose callbacks
 * update the coupon label and the new-notice icon. Otherwise it hides those and shows the login
 * link. The injected click handlers open other activities, and four of them send logged-out users
 * to GetCaptchaActivity instead of their target screen.
 */
package com.briteria.mobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velvafen.mobile.library.base.BaseFragment;
import com.velvafen.mobile.library.http.H5Host;
import com.velvafen.mobile.library.pojo.ResponseBody;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.WebViewActivity;
import com.briteria.mobile.activity.myinfo.CouponActivity;
import com.briteria.mobile.activity.myinfo.GetCaptchaActivity;
import com.briteria.mobile.activity.myinfo.ManageAddressActivity;
import com.briteria.mobile.activity.myinfo.MyWatchlistActivity;
import com.briteria.mobile.activity.myinfo.NoticeCenterActivity;
import com.briteria.mobile.activity.myinfo.SettingActivity;
import com.briteria.mobile.http.BriteriaApi;
import com.briteria.mobile.http.BriteriaCallback;
import com.briteria.mobile.pojo.PaiInfo;
import com.briteria.mobile.utils.PaiLogClient;

import retrofit.RetrofitError;

/**
 * 我的
 */
public class MyInfoFragment extends BaseFragment {

    @InjectView(R.id.tv_common_title)
    TextView titleTV;
    @InjectView(R.id.tv_my_info_account)
    TextView mAccountTv;
    @InjectView(R.id.tv_my_info_login_register)
    TextView mLoginTv;
    @InjectView(R.id.tv_my_info_coupon_count)
    TextView mCouponCount;

    @InjectView(R.id.iv_ic_new_notice)
    ImageView ivNewNotice;
    @InjectView(R.id.rlNotice)
    RelativeLayout rlNotice;

    /**
     * Holds -1 until a successful coupon-count response overwrites it with the server's count.
     */
    int couponCount = -1;

    /**
     * 创建 MyInfoFragment 的实例
     * @return 返回 MyInfoFragment 的实例
     */
    public static MyInfoFragment newInstance() {
        return new MyInfoFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_info;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTV.setText("我的");
    }

    /**
     * 显示账号信息
     */
    private void showAccountInfo() {
        // The login link and the account line swap places; the account line shows "我的账号: "
        // followed by the phone stored in PaiInfo.
        mLoginTv.setVisibility(View.GONE);
        String accountInfo = "我的账号: " + PaiInfo.get().getPhone();
        mAccountTv.setText(accountInfo);
        mAccountTv.setVisibility(View.VISIBLE);
    }
    /**
     * 显示注销状态
     */
    private void showLoggedOutState() {
        mLoginTv.setVisibility(View.VISIBLE);
        mAccountTv.setVisibility(View.GONE);
        // The coupon label is hidden here too, so a count shown while logged in does not stay
        // visible after logout.
        mCouponCount.setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before the fragment is attached, so logging waits for
        // isAdded. onResume logs separately for a fragment that was already marked visible when it
        // resumes.
        if (isVisibleToUser && isAdded()) {
            PaiLogClient.logAction("46001", "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLoginState();
        if (getUserVisibleHint()) {
            PaiLogClient.logAction("46001", "");
        }
    }

    /**
     * 根据登录状态更新账号面板
     */
    private void refreshLoginState() {
        // This runs on every resume, so coming back from the login, settings or coupon screens
        // redraws the panel. While logged in, both network requests are sent again each time.
        if (PaiInfo.isLogin()) {
            rlNotice.setVisibility(View.VISIBLE);
            loadNoticeStatus();
            loadCouponCount(); // 载入优惠券信息
            showAccountInfo();  // 显示账号信息
        } else {
            rlNotice.setVisibility(View.GONE);
            showLoggedOutState(); // 显示注销状态
        }
    }

    @OnClick(R.id.tv_my_info_login_register)
    void onClickLogin() {
        startActivity(GetCaptchaActivity.newIntent(getActivity()));
    }

    @OnClick(R.id.tv_my_info_coupon)
    void onClickCoupon() {
        // Logged-in users open the coupon list; anyone else goes to the captcha login screen
        // first.
        if (PaiInfo.isLogin())
            startActivity(CouponActivity.newIntent(getActivity(),
                    1, "", -1,
                    -1));
        else
            startActivity(GetCaptchaActivity.newIntent(getActivity()));
    }

    @OnClick(R.id.rl_my_info_address)
    void onClickAddress() {
        // The address manager is shown only to logged-in users; others are routed to login.
        if (PaiInfo.isLogin()) {
            //获取收货地址
            startActivity(ManageAddressActivity.createIntent(getActivity(), 1, -1, -1));
        } else {
            startActivity(GetCaptchaActivity.newIntent(getActivity()));
        }
    }

    @OnClick(R.id.rl_my_info_setting)
    void onClickSetting() {
        startActivity(SettingActivity.newIntent(getActivity()));
    }

    /**
     * 载入可用优惠券数量
     */
    private void loadCouponCount() {
        BriteriaApi.getRestClientV1_0().getCouponCount(0,
                new BriteriaCallback(getActivity()) {
                    @Override
                    public void onBodyOk(ResponseBody body) {
                        // optInt yields 0 when "count" is missing or not numeric, so that case
                        // hides the label just like an empty coupon list. For example, count 3
                        // sets the text "3张可用".
                        couponCount = body.getContentAsObject().optInt("count");
                        if (couponCount > 0) {
                            mCouponCount.setText(couponCount + "张可用");
                            mCouponCount.setVisibility(View.VISIBLE);
                        } else {
                            mCouponCount.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void handleError(ResponseBody body) {
                        // A server error body and a transport failure both hide the label instead
                        // of leaving an earlier count on screen.
                        mCouponCount.setVisibility(View.GONE);
                    }

                    @Override
                    protected void onError(RetrofitError error) {
                        mCouponCount.setVisibility(View.GONE);
                    }
                });
    }


    @OnClick(R.id.rl_my_info_my_watch)
    void clickMyWatch() {
        if (PaiInfo.isLogin()) {
            // The watchlist is opened by a plain explicit Intent, with no extras.
            startActivity(new Intent(getActivity(), MyWatchlistActivity.class));
        } else {
            startActivity(GetCaptchaActivity.newIntent(getActivity()));
        }
    }

    /**
     * 点击通知事件
     * */
    @OnClick(R.id.rlNotice)
    void clickNotice() {
        // The notice row is only visible while logged in, so this handler does no login check of
        // its own.
        startActivity(new Intent(getActivity(), NoticeCenterActivity.class));
    }

    /**
     * 异步加载消息状态栏的状态
     * */
    private void loadNoticeStatus() {
        BriteriaApi.getRestClientV1_0().checkHasNewNotice(new BriteriaCallback(getActivity()) {
            @Override
            public void onBodyOk(ResponseBody body) {
                // Any nonzero unread value, such as 2, shows the new-notice icon, while 0 or a
                // missing "unread" field hides it.
                int unReadNum = body.getContentAsObject().optInt("unread");
                ivNewNotice.setVisibility(unReadNum == 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @OnClick(R.id.rl_my_info_invite_friends)
    void clickInviteFriends() {

        // A logged-in tap records action "46007" and then opens the invite page from
        // H5Host.getInviteUrl in WebViewActivity.
        if (PaiInfo.isLogin()) {
            PaiLogClient.logAction("46007", "");
            startActivity(WebViewActivity.newIntent(getActivity(), H5Host.getInviteUrl()));
        } else {
            startActivity(GetCaptchaActivity.newIntent(getActivity()));
        }
    }
}
