/*
 * Shows a list of coupons, either for picking one while placing an order (channel 2) or as the
 * user's own coupon list, and lets the user redeem a typed coupon code. onCreate reads the launch
 * extras, picks loadGoodsCoupons or loadCoupons, and then attaches the adapter. Both loaders fill
 * that adapter and switch between the list and the empty view. Redeeming a code reloads whichever
 * list was chosen, and in channel 2 tapping a usable coupon returns its id as the result. The
 * static channel field is shared with CouponHolder, which reads it to decide how each row looks.
 */
package com.briteria.mobile.activity.myinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.velvafen.mobile.library.pojo.ResponseBody;
import com.velvafen.mobile.library.utils.HttpAsyTask;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.base.BaseToolBarActivity;
import com.briteria.mobile.http.BriteriaApi;
import com.briteria.mobile.http.BriteriaCallback;
import com.briteria.mobile.pojo.CouponInfo;
import com.briteria.mobile.pojo.PaiInfo;
import com.briteria.mobile.utils.PaiLogClient;
import com.briteria.mobile.utils.WaitDialogs;
import com.pelbeza.commons.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;
import com.pelbeza.commons.tools.SoftInputUtil;
import com.pelbeza.commons.tools.Toasts;

import retrofit.RetrofitError;

import java.util.List;

public class CouponActivity extends BaseToolBarActivity {
    //2 为下单时选择优惠券，其他为我的优惠券
    public static int channel;

    @InjectView(R.id.coupon_lv)
    ListView mLstv;
    @InjectView(android.R.id.empty)
    TextView mEmptyView;
    @InjectView(R.id.input_coupon_code_et)
    EditText mInputCouponCodeEt;
    @InjectView(R.id.container)
    View container;
    /**
     * Stays null until setupAdapter runs, which happens after the first load request has been
     * started.
     */
    ModelAdapter<CouponInfo.Coupon> adapter;
    /**
     * Holds the last list received from either loader; it is the same list that is handed to the
     * adapter.
     */
    List<CouponInfo.Coupon> coupons;

    /**
     * These three launch extras are sent only with getGoodsCouponList; couponId is also logged in
     * onResume outside channel 2.
     */
    private String shoppingStr;
    private int payType;
    private int couponId;

    /**
     * Packs the four arguments under the keys that onCreate reads back. Channel 2 selects the
     * order-time picker; any other value selects the user's list.
     */
    public static Intent newIntent(Context context, int channel, String shoppingStr, int payType, int couponId) {
        Intent i = new Intent(context, CouponActivity.class);
        i.putExtra("channel", channel);
        i.putExtra("shopping_str", shoppingStr);
        i.putExtra("pay_type", payType);
        i.putExtra("coupon_id", couponId);
        return i;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Because channel is static, the most recently created CouponActivity decides it for every
        // holder and for later clicks.
        channel = getIntentExtras().getInt("channel");
        shoppingStr = getIntentExtras().getString("shopping_str");
        payType = getIntentExtras().getInt("pay_type");
        couponId = getIntentExtras().getInt("coupon_id");

        //区分优惠券的用途
        if (channel == 2) {
            setTitle("使用优惠券");
            loadGoodsCoupons();
        } else {
            setTitle("我的优惠券");
            loadCoupons();
        }


        // The loader above only starts the request. Its callbacks use adapter, which is created
        // here, so this has to run in onCreate before any response is handled.
        setupAdapter();
    }

    private void setupAdapter() {
        adapter = new ModelAdapter<>(this, CouponHolder.class);
        mLstv.setAdapter(adapter);
    }

    /**
     * Requests the coupons for the current order, sending the preselected couponId, shoppingStr
     * and payType, with a wait dialog shown by the callback.
     */
    final void loadGoodsCoupons() {
        showLoading();
        BriteriaApi.getRestClientV1_0().getGoodsCouponList(couponId, shoppingStr, payType, new BriteriaCallback(this,
                WaitDialogs.create(this), true) {
            @Override
            public void onBodyOk(ResponseBody json) {
                showContent();
                // Reads the list from the "couponList" child of the content, whereas loadCoupons
                // reads the content's children directly.
                coupons = json.getContentChildsAs("couponList", CouponInfo.Coupon.class);
                adapter.setItems(coupons);
                // Checks the adapter's items after setItems; for example, an empty couponList
                // gives size 0 and shows the empty view.
                if (adapter.getItems().size() > 0) {
                    showList();
                } else {
                    showEmptyView();
                }
            }

            // On a server-reported failure or a network error, the base handling runs first and
            // then the empty view replaces the list.
            @Override
            public void handleError(ResponseBody res) {
                super.handleError(res);
                showContent();
                showEmptyView();
            }

            @Override
            protected void onError(RetrofitError error) {
                super.onError(error);
                showContent();
                showEmptyView();
            }
        });
    }

    /**
     * Loads the user's own coupons with a fixed first argument of 0 and a callback built without a
     * wait dialog.
     */
    final void loadCoupons() {
        showLoading();
        BriteriaApi.getRestClientV1_0().getCoupon(0, new BriteriaCallback(this) {
            @Override
            public void onBodyOk(ResponseBody json) {
                showContent();
                coupons = json.getContentChildsAs(CouponInfo.Coupon.class);
                adapter.setItems(coupons);
                if (adapter.getItems().size() > 0) {
                    showList();
                } else {
                    showEmptyView();
                }
            }

            @Override
            public void handleError(ResponseBody res) {
                super.handleError(res);
                showContent();
                showEmptyView();
            }

            @Override
            protected void onError(RetrofitError error) {
                super.onError(error);
                showContent();
                showEmptyView();
            }
        });
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // Hides the page body while loading but keeps its space (INVISIBLE, not GONE). The null
        // check skips this step while container is not yet bound.
        if (container != null) {
            container.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * showList and showEmptyView always set these two views opposite each other, so exactly one of
     * them is visible.
     */
    final void showList() {
        mEmptyView.setVisibility(View.GONE);
        mLstv.setVisibility(View.VISIBLE);
    }

    final void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
        mLstv.setVisibility(View.GONE);
    }

    @OnClick(R.id.exchange_bt)
    void onClickExchange() {
        // The input is trimmed, so a code made only of spaces counts as empty and only triggers
        // the toast.
        final String code = mInputCouponCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toasts.shortToast(this, "请填写优惠码");
        } else {
            // Closes the keyboard first. The request then runs in workInBackground and sends the
            // code together with the phone number from PaiInfo.
            SoftInputUtil.closeSoftInput(mInputCouponCodeEt);
            new HttpAsyTask<Void, Void, ResponseBody>(this, WaitDialogs.create(this, true)) {

                @Override protected ResponseBody workInBackground(Void... params) {
                    return BriteriaApi.getRestClientV1_0()
                            .submitCouponCode(code, PaiInfo.get().getPhone());
                }

                @Override public void onOk(ResponseBody json) {
                    mInputCouponCodeEt.setText("");
                    // optInt yields 0 for a missing key. For example, a reply without totalCount
                    // makes the toast report 0 coupons.
                    int totalAmount = json.getContentAsObject().optInt("totalAmount");
                    int totalCount = json.getContentAsObject().optInt("totalCount");
                    Toasts.shortToast(CouponActivity.this,
                            "恭喜你兑换成功了" + totalCount+"张优惠券，总计" + totalAmount + "元");
                    // Reloads whichever list is showing so the new coupons appear. Channel 2
                    // reloads the order list; any other value reloads the user list.
                    if(channel != 2){
                        loadCoupons();
                    }else{
                        loadGoodsCoupons();
                    }
                }

                // Both failure paths only defer to the base task, and the typed code is kept in
                // the field so it can be submitted again.
                @Override public void onFailed(ResponseBody res) {
                    super.onFailed(res);
                }

                @Override protected void onError(RetrofitError error) {
                    super.onError(error);
                }
            }.exec();
        }
    }

    /**
     * The check mark is set even on unusable rows, but bindCoupon clears it for usable == 0
     * outside channel 1. Only usable == 1 in channel 2 returns coupon_id and closes the screen.
     */
    @OnItemClick(R.id.coupon_lv)
    public void onCouponItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks the tapped coupon as checked in the model; notifyDataSetChanged then redraws the
        // rows so that bindCoupon shows the new state.
        adapter.getItem(position).setIsCheck(true);
        adapter.notifyDataSetChanged();

        if (channel == 2 && adapter.getItem(position).getUsable() == 1) {
            Intent intent = new Intent();
            // The id is returned under "coupon_id", the same key newIntent uses for the incoming
            // preselected coupon.
            intent.putExtra("coupon_id", adapter.getItem(position).getId());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (channel == 2) {
            // Logs one fixed action code in the picker; other channels log a different code with
            // couponId as text.
            PaiLogClient.logAction("46004", "");
        } else {
            PaiLogClient.logAction("44007", String.valueOf(couponId));
        }
    }

    @ItemViewId(R.layout.view_holder_coupon)
    public static class CouponHolder extends ModelAdapter.ViewHolder<CouponInfo.Coupon> {
        @InjectView(R.id.coupon_discount_tv)
        TextView mCouponDiscountTv;
        @InjectView(R.id.coupon_title_tv)
        TextView mCouponTitleTv;
        @InjectView(R.id.coupon_subtitle_tv)
        TextView mCouponSubtitleTv;
        @InjectView(R.id.coupon_validity_period_tv)
        TextView mCouponValidityPeriodTv;
        @InjectView(R.id.coupon_check_iv)
        ImageView mCouponCheckIv;
        /**
         * Taken from the check image on each bind and used only to look up colours.
         */
        private Context context;

        @Override public void update(CouponInfo.Coupon coupon, ModelAdapter adapter) {
            bindCoupon(coupon, adapter);
        }

        public void bindCoupon(final CouponInfo.Coupon data,
                               final ModelAdapter<CouponInfo.Coupon> adapter) {
            // For example, a discount amount of 10 shows "¥10". The validity text is the label, a
            // line break, and then the start and end times joined by "至" ("to").
            mCouponDiscountTv.setText("¥" + data.getDiscountAmount());
            mCouponTitleTv.setText(data.getTitle());
            mCouponSubtitleTv.setText(data.getSubTitle());
            StringBuilder sb = new StringBuilder();
            sb.append("有效期:\n").append(data.getStartTime()).append("至").append(data.getEndTime());
            mCouponValidityPeriodTv.setText(sb.toString());

            context = mCouponCheckIv.getContext();
            //频道进来的优惠券不显示选中状态，订单优惠券可以使用的显示选中状态，不可用的显示非选中状态
            if (1 == CouponActivity.channel) {
                mCouponCheckIv.setVisibility(View.GONE);
            } else {
                mCouponCheckIv.setVisibility(View.VISIBLE);
                // Rows are recycled, so both branches set all four colours. Otherwise a greyed row
                // would stay grey when it is reused for a usable coupon.
                if (data.getUsable() == 0) {
                    mCouponDiscountTv.setTextColor(context.getResources().getColor(R.color.coupon_unavailable));
                    mCouponTitleTv.setTextColor(context.getResources().getColor(R.color.coupon_unavailable));
                    mCouponSubtitleTv.setTextColor(context.getResources().getColor(R.color.coupon_unavailable));
                    mCouponValidityPeriodTv.setTextColor(context.getResources().getColor(R.color.coupon_unavailable));
                    // This is cleared before the image is chosen below, so an unusable coupon
                    // outside channel 1 shows the off box even right after a tap.
                    data.setIsCheck(false);
                } else {
                    mCouponDiscountTv.setTextColor(context.getResources().getColor(R.color.default_text_price_color));
                    mCouponTitleTv.setTextColor(context.getResources().getColor(R.color.menu_text_color));
                    mCouponSubtitleTv.setTextColor(context.getResources().getColor(R.color.default_text_color2));
                    mCouponValidityPeriodTv.setTextColor(context.getResources().getColor(R.color.default_text_color2));
                }
            }

            // Both images are set explicitly, because a recycled row may still show the previous
            // coupon's state.
            if (data.isCheck()) {
                mCouponCheckIv.setImageResource(R.drawable.ic_checkbox_on);
            } else {
                mCouponCheckIv.setImageResource(R.drawable.ic_checkbox_off);
            }
        }

    }
}
