/*
 * Hosts the main screen with three tabs: a view pager filled by MainPagerAdapter and a bottom bar
 * of icon-and-label tabs. Tab clicks switch pages, and the tab highlight follows the selected
 * page. On creation it loads the saved A/B parameters and starts a background refresh of the A/B
 * config. It then sets up the pager, runs the UmengUtil setup and update calls, and asks
 * PaiLogClient whether to stop sending logs. For a logged-in user it fetches coupon notices and
 * shows them in a popup that opens the coupon screen. Back must be pressed twice within five
 * seconds to leave.
 */
package com.briteria.mobile.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velvafen.mobile.library.pojo.ResponseBody;
import com.velvafen.mobile.library.utils.HttpAsyTask;
import com.velvafen.mobile.library.utils.UIUtil;
import com.velvafen.mobile.library.utils.UmengUtil;
import com.velvafen.mobile.library.view.ViewPagerFixed;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.base.BaseToolBarActivity;
import com.briteria.mobile.activity.myinfo.CouponActivity;
import com.briteria.mobile.adapter.MainPagerAdapter;
import com.briteria.mobile.entity.ABTestParam;
import com.briteria.mobile.http.BriteriaApi;
import com.briteria.mobile.http.BriteriaCallback;
import com.briteria.mobile.pojo.CouponNotice;
import com.briteria.mobile.pojo.PaiInfo;
import com.briteria.mobile.utils.PaiLogClient;
import com.pelbeza.commons.tools.Arrays;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.Toasts;

import java.util.List;

import retrofit.RetrofitError;

public class MainActivity extends BaseToolBarActivity {

    @InjectView(R.id._contentLL)
    View containerLL;
    @InjectView(R.id.mainPager)
    ViewPagerFixed mainPager;
    @InjectView(R.id.pageHomeIV)
    ImageView pageHomeIV;
    @InjectView(R.id.pageOrderIV)
    ImageView pageOrderIV;
    @InjectView(R.id.pageMyInfoIV)
    ImageView pageMyInfoIV;

    @InjectView(R.id.pageHomeTV)
    TextView pageHomeTV;
    @InjectView(R.id.pageOrderTV)
    TextView pageOrderTV;
    @InjectView(R.id.pageMyInfoTV)
    TextView pageMyInfoTV;

    private MainPagerAdapter pagerAdapter;
    /**
     * Created on the first back press and reused for every later reset timer.
     */
    private Handler exitHandler;
    /**
     * 0 means no exit is pending; 1 means a first back press is waiting for a second one.
     */
    int backPressed = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ABTestParam.instance.load();
        loadABConfig();
        initPager();
        UmengUtil.initUmeng(this);
        UmengUtil.umengUpdate(this, false);
        loadCouponNotice();
        PaiLogClient.loadStopSendLog(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Saved state is deliberately not restored.
    }

    private void initPager() {
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        // An offscreen limit of 2 keeps both neighbours of the current page alive, so with three
        // tabs every page stays created while switching.
        mainPager.setOffscreenPageLimit(2);
        mainPager.setAdapter(pagerAdapter);
        mainPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each case highlights one tab's icon and label and resets the other two; any
                // position outside 0 to 2 changes nothing.
                switch (position) {
                    case 0:
                        pageHomeIV.setImageResource(R.mipmap.tab_home_selected);
                        pageHomeTV.setTextColor(getResources().getColor(R.color.tab_selected));
                        pageOrderIV.setImageResource(R.mipmap.tab_order_normal);
                        pageOrderTV.setTextColor(getResources().getColor(R.color.tab_normal));
                        pageMyInfoIV.setImageResource(R.mipmap.tab_mine_normal);
                        pageMyInfoTV.setTextColor(getResources().getColor(R.color.tab_normal));
                        break;
                    case 1:
                        pageHomeIV.setImageResource(R.mipmap.tab_home_normal);
                        pageHomeTV.setTextColor(getResources().getColor(R.color.tab_normal));
                        pageOrderIV.setImageResource(R.mipmap.tab_order_selected);
                        pageOrderTV.setTextColor(getResources().getColor(R.color.tab_selected));
                        pageMyInfoIV.setImageResource(R.mipmap.tab_mine_normal);
                        pageMyInfoTV.setTextColor(getResources().getColor(R.color.tab_normal));
                        break;
                    case 2:
                        pageHomeIV.setImageResource(R.mipmap.tab_home_normal);
                        pageHomeTV.setTextColor(getResources().getColor(R.color.tab_normal));
                        pageOrderIV.setImageResource(R.mipmap.tab_order_normal);
                        pageOrderTV.setTextColor(getResources().getColor(R.color.tab_normal));
                        pageMyInfoIV.setImageResource(R.mipmap.tab_mine_selected);
                        pageMyInfoTV.setTextColor(getResources().getColor(R.color.tab_selected));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The panels map to pager positions 0, 1 and 2, the same positions the highlight switch above
     * handles.
     */
    @OnClick(R.id.pageHomePanelLT)
    void selectHomePage() {
        mainPager.setCurrentItem(0);
    }

    @OnClick(R.id.pageOrderPanelLT)
    void selectOrderPage() {
        mainPager.setCurrentItem(1);
    }

    @OnClick(R.id.pageMyInfoPanelLT)
    void selectMyInfoPage() {
        mainPager.setCurrentItem(2);
    }


    @Override
    public void onBackPressed() {
        if (exitHandler == null)
            exitHandler = new Handler();
        // The first press shows the toast and arms the flag, and a runnable clears it 5000 ms
        // later. For example, a second press 3 s later exits, while one at 6 s shows the toast
        // again.
        if (backPressed == 0) {
            Toasts.shortToast(MainActivity.this, "再按一次退出程序");
            backPressed = 1;
            exitHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressed = 0;
                }
            }, 5000);
        } else {
            // Reached only while the flag is set; the press goes to the superclass's back
            // handling.
            super.onBackPressed();
        }
    }

    /**
     * Saves the server's A/B config for the next start; this start keeps the one loaded above.
     * Failures keep the saved one.
     */
    private void loadABConfig() {
        new HttpAsyTask(this, false) {
            @Override
            protected ResponseBody workInBackground(Object... params) {
                return BriteriaApi.getRestClientV1_0().getABConfig();
            }

            @Override
            public void onOk(ResponseBody body) {
                // The content object is stored in string form under ab_test_config, replacing any
                // earlier value; apply writes it asynchronously.
                Container.getPreference().edit().putString("ab_test_config", body.getContentAsObject().toString()).apply();
            }

            @Override
            public void onFailed(ResponseBody body) {
            }

            @Override
            protected void onError(RetrofitError error) {
            }
        }.exec();
    }

    private void loadCouponNotice() {
        // Guests make no request, so they never see the popup.
        if (PaiInfo.isLogin()) {
            BriteriaApi.getRestClientV1_0().getCoupomNotice(new BriteriaCallback(this) {
                @Override
                public void onBodyOk(ResponseBody body) {
                    // The messages are joined with newlines, so notices "A" and "B" become "A\nB";
                    // an empty list shows no popup.
                    List<CouponNotice> notices = body.getContentChildsAs("notice", CouponNotice.class);
                    if (!Arrays.isEmpty(notices)) {
                        StringBuilder stringBuilder = new StringBuilder(notices.get(0).getMsg());
                        for (int i = 1; i < notices.size(); i++) {
                            stringBuilder.append("\n").append(notices.get(i).getMsg());
                        }
                        showNoticePopup(stringBuilder.toString());
                    }
                }

                // Error responses and network failures are ignored silently, and no popup appears.
                @Override
                public void handleError(ResponseBody responseBody) {

                }

                @Override
                protected void onError(RetrofitError error) {

                }
            });
        }
    }

    final void showNoticePopup(String msg) {
        // The response can arrive after the window has lost focus or closed, so the message is
        // dropped unless the window is still active.
        if (getWindow() == null || !getWindow().isActive()) return;
        View popupView = View.inflate(this, R.layout.pop_coupon_notice, null);
        ((TextView) popupView.findViewById(R.id.tvNews)).setText(msg);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus, outside touch and a background drawable together let a touch outside the popup
        // dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // A tap on the popup closes it first, then opens CouponActivity with fixed arguments.
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                startActivity(CouponActivity.newIntent(MainActivity.this, 1, "", -1, -1));
            }
        });
        // The popup is anchored at the bottom right: 6 dp in from the right edge and the
        // bottom_height dimension plus 4 px up. For example, a 50 px dimension gives a 54 px
        // offset.
        int yoff = (int) getResources().getDimension(R.dimen.bottom_height);
        popupWindow.showAtLocation(containerLL, Gravity.RIGHT | Gravity.BOTTOM, UIUtil.dip2pixel(this, 6.0F), yoff + 4);
    }


}
