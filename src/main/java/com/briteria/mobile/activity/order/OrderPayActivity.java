/*
 * Shows the payment page for one order. It fetches repay info for the order id, then renders the
 * prices, coupons, pay-type rows and a countdown. Switching the pay type asks the server to update
 * the order, then replaces rePayInfo, the prices and the countdown with its reply. Paying runs two
 * server calls off the main thread and hands the result to WeChat or Alipay. The pay button and
 * pay-type rows are off meanwhile and come back on failure, on a failed Alipay result, or on
 * return from WeChat.
 */
package com.briteria.mobile.activity.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velvafen.mobile.library.pojo.ResponseBody;
import com.velvafen.mobile.library.utils.CountDownTimerUtil;
import com.velvafen.mobile.library.utils.HttpAsyTask;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.base.BaseToolBarActivity;
import com.briteria.mobile.alipay.Alipay;
import com.briteria.mobile.alipay.AlipayHandler;
import com.briteria.mobile.http.BriteriaApi;
import com.briteria.mobile.http.BriteriaCallback;
import com.briteria.mobile.pojo.CouponExtend;
import com.briteria.mobile.pojo.PayInfo.PayType;
import com.briteria.mobile.pojo.RePayInfo;
import com.briteria.mobile.pojo.WXPay;
import com.briteria.mobile.utils.Utils;
import com.briteria.mobile.utils.WaitDialogs;
import com.briteria.mobile.wxapi.WXApi;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.pelbeza.commons.tools.Arrays;
import com.pelbeza.commons.tools.Toasts;

import java.util.List;

import retrofit.RetrofitError;

/*
 * 支付页
 */
public class OrderPayActivity extends BaseToolBarActivity {

    /**
     * These fields are package-private so the view injector in the same package can assign them
     * and wire the pay button to clickPayOrder.
     */
    @InjectView(R.id.pay_time_left)
    TextView timeLeftTV;
    @InjectView(R.id.pay_origin_money)
    TextView orderMoneyTV;
    @InjectView(R.id.pay_coupons)
    LinearLayout couponExtendLL;
    @InjectView(R.id.pay_final_money)
    TextView payMoneyTV;
    @InjectView(R.id.pay_ll)
    LinearLayout payLL;
    @InjectView(R.id.btn_pay_order)
    TextView payOrderTV;

    /**
     * These exist only for pay types the server listed, so each may stay null; every use checks
     * first.
     */
    private View wxPayView;
    private ImageView wxPayIconIV;
    private TextView wxPayNoteTV;
    private View alipayView;
    private ImageView alipayIconIV;
    private TextView alipayNoteTV;
    /**
     * Created at most once, on the first WeChat payment, and unregistered in onDestroy.
     */
    private BroadcastReceiver payResultReceiver;

    CountDownTimerUtil countDownTimer;
    int orderId;
    /**
     * Latest server reply; loadRePayInfo sets it and each accepted pay-type change replaces it.
     */
    RePayInfo rePayInfo;
    int payType; // 支付类型：1 微信，2 支付宝
    int leftSeconds; // 支付倒计时秒数
    boolean wxPayPending; // 正在返回微信支付，如果支付取消返回到这个界面=true，onResume中enableButtons

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, an instance already in the task is brought forward and the
     * activities above it are closed, instead of a second copy stacking up.
     */
    public static Intent createIntent(Context context, int orderId) {
        Intent intent = new Intent(context, OrderPayActivity.class);
        intent.putExtra("order_id", orderId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is expected under order_id, the key createIntent uses.
        orderId = getIntentExtras().getInt("order_id");
        setTitle("订单支付");
        loadRePayInfo();
    }

    private void loadRePayInfo() {
        // The content stays behind the loading state until the first reply arrives.
        showLoading();
        BriteriaApi.getRestClientV1_0().getRePayInfo(orderId, new BriteriaCallback(this) {
            @Override
            public void onBodyOk(ResponseBody body) {
                rePayInfo = body.getContentAs(RePayInfo.class);
                renderPayInfo();
                showContent();
            }

            @Override
            public void handleError(ResponseBody body) {
                super.handleError(body);
                // The page has nothing to show without repay info, so it closes after the base
                // callback reports the error; onError does the same for network failures.
                finish();
            }

            @Override protected void onError(RetrofitError error) {
                super.onError(error);
                finish();
            }
        });
    }

    /**
     * Rebuilds the pay-type rows from scratch. Only types 1 and 2 get a row; idx counts the rows,
     * so a divider goes before each row except the first.
     */
    final void renderPayInfo() {
        showPriceAndCoupons();

        List<PayType> payInfoList = rePayInfo.getPayInfo().getPayTypeList();
        // Cleared first so a second render does not duplicate rows.
        payLL.removeAllViews();
        int idx = 0;
        for (PayType payTypeInfo : payInfoList) {
            if (1 != payTypeInfo.getType() && 2 != payTypeInfo.getType()) continue;
            // Passing payLL as root attaches the divider at once; the rows are inflated unattached
            // and added after their listeners are set.
            if (idx > 0) View.inflate(this, R.layout.divider_order_pay, payLL);
            if (1 == payTypeInfo.getType()) {
                wxPayView = View.inflate(this, R.layout.item_order_pay_wx, null);
                wxPayNoteTV = (TextView) wxPayView.findViewById(R.id.pay_wx_note);
                wxPayIconIV = (ImageView) wxPayView.findViewById(R.id.pay_wx_icon);
                if (!TextUtils.isEmpty(payTypeInfo.getNote())) {
                    wxPayNoteTV.setText(payTypeInfo.getNote());
                    wxPayNoteTV.setVisibility(View.VISIBLE);
                }
                wxPayView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Tapping the row that is already selected sends no request.
                        if (1 != payType) changePayType(1);
                    }
                });
                payLL.addView(wxPayView);
            } else if (2 == payTypeInfo.getType()) {
                alipayView = View.inflate(this, R.layout.item_order_pay_alipay, null);
                alipayNoteTV = (TextView) alipayView.findViewById(R.id.pay_alipay_note);
                alipayIconIV = (ImageView) alipayView.findViewById(R.id.pay_alipay_icon);
                if (!TextUtils.isEmpty(payTypeInfo.getNote())) {
                    alipayNoteTV.setText(payTypeInfo.getNote());
                    alipayNoteTV.setVisibility(View.VISIBLE);
                }
                alipayView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (2 != payType) changePayType(2);
                    }
                });
                payLL.addView(alipayView);
            }
            idx++;
        }
        // A default outside 1 and 2 selects nothing, so payType keeps its value, 0 on first load,
        // and clickPayOrder then does nothing.
        switch (rePayInfo.getPayInfo().getDefaultPayType()) {
            case 1:
                selectWxPay();
                break;
            case 2:
                selectAlipay();
                break;
        }
        leftSeconds = rePayInfo.getCountDown();
        if (leftSeconds > 0) {
            // The timer's long span and one-second ticks only drive the display; expiry follows
            // leftSeconds, which each tick shows and then decrements. With a countdown of 2,
            // successive ticks show 2, 1 and 0, and the next one, at -1, cancels and shows
            // expired.
            countDownTimer = new CountDownTimerUtil(216000000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (leftSeconds < 0) {
                        cancel();
                        showExpired();
                    } else {
                        timeLeftTV.setText(Utils.appendChineseTime("支付剩余时间：", leftSeconds));
                        leftSeconds -= 1;
                    }
                }
                @Override
                public void onFinish() {
                    // Marks the order as expired for the later checks that compare leftSeconds
                    // with zero.
                    leftSeconds = -1;
                    showExpired();
                }
            };
            // Set here so the time is visible before the first tick.
            timeLeftTV.setText(Utils.appendChineseTime("支付剩余时间：", leftSeconds));
            countDownTimer.start();
        } else {
            showExpired();
        }
    }

    /**
     * 显示订单过期
     */
    final void showExpired() {
        timeLeftTV.setText("订单已过期，请返回重新下单");
        disableButtons();
        // Greys the pay button as well as disabling it.
        payOrderTV.setBackgroundColor(getResources().getColor(R.color.text_lv2));
    }

    /**
     * 显示费用金额和优惠劵
     */
    final void showPriceAndCoupons() {
        // Both totals are shown as the server gives them, after a currency sign.
        orderMoneyTV.setText("¥"+rePayInfo.getOriginTotalPrice());
        payMoneyTV.setText("¥"+rePayInfo.getTotalPrice());
        // An empty coupon list hides the block. Otherwise the block is rebuilt, because this also
        // runs after every pay-type change.
        if (Arrays.isEmpty(rePayInfo.getCouponExtendList())) {
            couponExtendLL.setVisibility(View.GONE);
        } else {
            couponExtendLL.removeAllViews();
            for (CouponExtend couponExtend : rePayInfo.getCouponExtendList()) {
                View couponView = View.inflate(OrderPayActivity.this, R.layout.row_left_right, null);
                TextView couponExtNameTV = (TextView) couponView.findViewById(R.id.left);
                TextView couponExtDataTV = (TextView) couponView.findViewById(R.id.right);
                // Each coupon becomes one row: ticket on the left, its value on the right.
                couponExtNameTV.setText(couponExtend.getTicket());
                couponExtDataTV.setText(couponExtend.getTicket_value());
                couponExtendLL.addView(couponView);
            }
            couponExtendLL.setVisibility(View.VISIBLE);
        }
    }

    // A type that the server does not list has no row, and so no icon.
    final void selectWxPay() {
        // payType is what clickPayOrder acts on; the icons only mirror it.
        payType = 1;
        if (wxPayIconIV != null) wxPayIconIV.setImageResource(R.drawable.ic_select);
        if (alipayIconIV != null) alipayIconIV.setImageResource(R.drawable.ic_unselect);
    }

    final void selectAlipay() {
        payType = 2;
        if (wxPayIconIV != null) wxPayIconIV.setImageResource(R.drawable.ic_unselect);
        if (alipayIconIV != null) alipayIconIV.setImageResource(R.drawable.ic_select);
    }

    // 更新支付方式后要重新刷新价格和订单支付倒计时
    private void changePayType(final int type) {
        // The pay button stays off while the change is in flight, so a price that is about to be
        // replaced cannot be paid.
        payOrderTV.setEnabled(false);
        BriteriaApi.getRestClientV1_0().updateRePayInfo(orderId, type, new BriteriaCallback(OrderPayActivity.this, WaitDialogs.create(OrderPayActivity.this, false), true) {
            @Override
            public void onBodyOk(ResponseBody body) {
                // The selection moves only after the server accepts the new type; on error the old
                // type and icons stay.
                rePayInfo = body.getContentAs(RePayInfo.class);
                if (1 == type) {
                    selectWxPay();
                } else if (2 == type) {
                    selectAlipay();
                }
                showPriceAndCoupons();
                // The running timer is cancelled and started again so the ticks count down from
                // the server's new value.
                countDownTimer.cancel();
                leftSeconds = rePayInfo.getCountDown();
                if (leftSeconds > 0) {
                    payOrderTV.setEnabled(true);
                    countDownTimer.start();
                } else {
                    showExpired();
                }
            }

            // An order that expired while the change was under way stays unpayable.
            @Override
            public void handleError(ResponseBody body) {
                super.handleError(body);
                payOrderTV.setEnabled(leftSeconds >= 0);
            }

            @Override protected void onError(RetrofitError error) {
                super.onError(error);
                payOrderTV.setEnabled(leftSeconds >= 0);
            }
        });
    }

    @OnClick(R.id.btn_pay_order)
    void clickPayOrder() {
        switch (payType) {
            case 1:
                // WeChat payment needs the WeChat app; without it a toast is shown and nothing is
                // sent.
                if (!WXApi.isInstalled()) {
                    Toasts.shortToast(this, "您未安装微信");
                    return;
                }
                submitPay();
                break;
            case 2:
                submitPay();
                break;
            default:
                // No pay type is selected: nothing is sent, and the buttons stay on.
                return;
        }
        // Buttons stay off during payment to block a second submit. They return on failure, on a
        // failed Alipay result, or when onResume finds a pending WeChat payment.
        disableButtons();
    }

    private void submitPay() {
        new HttpAsyTask<Void, Void, ResponseBody>(this,
                WaitDialogs.create(OrderPayActivity.this, false)
        ) {

            @Override
            protected ResponseBody workInBackground(Void... params) {
                // Runs off the main thread. The pay type is saved to the order first, and the
                // payment parameters are fetched only if that succeeds; otherwise the failing
                // reply is the result.
                ResponseBody body = BriteriaApi.getRestClientV1_0().updateOrder(orderId, payType);
                if (body.isOk()) {
                    body = BriteriaApi.getRestClientV1_0().getOnlinePay(orderId, payType);
                }
                return body;
            }

            @Override
            public void onOk(ResponseBody body) {
                if (1 == payType) {
                    // Set before WeChat opens, so that onResume on the way back can restore the
                    // buttons if payment was not completed; on success the broadcast closes the
                    // page.
                    wxPayPending = true;
                    registerPayReceiver();

                    WXPay wxPay = body.getContentAs(WXPay.class);
                    PayReq payReq = new PayReq();
                    // The WeChat request is filled field by field from the server's signed reply.
                    payReq.appId = wxPay.getAppid();
                    payReq.partnerId = wxPay.getPartnerid();
                    payReq.prepayId = wxPay.getPrepayid();
                    payReq.packageValue = wxPay.getPackageAndroid();
                    payReq.nonceStr = wxPay.getNoncestr();
                    payReq.timeStamp = wxPay.getTimestamp();
                    payReq.sign = wxPay.getSign();
                    WXApi.sendPayRequest(payReq);
                } else if (2 == payType) {
                    // On success the page closes; on failure the buttons return so the user can
                    // retry.
                    AlipayHandler alipayHandler = new AlipayHandler(OrderPayActivity.this, new AlipayHandler.Callback() {
                        @Override
                        public void onResult(boolean success) {
                            if (success) {
                                finish();
                            } else {
                                enableButtons();
                            }
                        }
                    });
                    // The Alipay parameters are the payParams string of the reply content.
                    Alipay.pay(OrderPayActivity.this, alipayHandler, body.getContentAsObject().optString("payParams"));
                }
            }

            @Override public void onFailed(ResponseBody body) {
                super.onFailed(body);
                // A server or network failure in either call restores the buttons.
                enableButtons();
            }

            @Override protected void onError(RetrofitError error) {
                super.onError(error);
                enableButtons();
            }
        }.exec();
    }

    final void registerPayReceiver() {
        // The check keeps several WeChat attempts to a single registration; any local
        // wx_pay_success broadcast closes the page.
        if (payResultReceiver == null) {
            payResultReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    finish();
                }
            };
            LocalBroadcastManager.getInstance(this).registerReceiver(payResultReceiver, new IntentFilter("wx_pay_success"));
        }
    }

    private void disableButtons() {
        // A row is null when the server did not list its type.
        if (wxPayView != null) wxPayView.setEnabled(false);
        if (alipayView != null) alipayView.setEnabled(false);
        payOrderTV.setEnabled(false);
    }

    final void enableButtons() {
        if (wxPayView != null) wxPayView.setEnabled(true);
        if (alipayView != null) alipayView.setEnabled(true);
        payOrderTV.setEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before re-enabling, so later resumes leave the buttons as they are. An order
        // that expired meanwhile stays unpayable.
        if (wxPayPending) {
            wxPayPending = false;
            if (leftSeconds >= 0) enableButtons();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks from updating views after the page is gone; the timer and the receiver may
        // never have been created.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (payResultReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(payResultReceiver);
        }
    }
}
