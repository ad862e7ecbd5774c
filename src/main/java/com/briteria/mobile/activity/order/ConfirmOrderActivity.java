/*
 * Drives the order-confirmation screen for one supplier's cart. On create it serialises the cart,
 * asks the server for a priced confirmation, renders address, pay rows, goods, coupon and fees,
 * and then fetches delivery time slots. Changing pay type, coupon or address sends the same cart
 * again through updateShopping, which replaces confirmOrder and the submit token and re-renders
 * only part of the screen. Submitting posts the order, fetches online-pay parameters and hands
 * them to WeChat or Alipay, and a non-zero order id later leads to order detail. requestInFlight
 * marks pending calls for back handling, and the static selectedBookingTime is shared with the row
 * holder.
 */
package com.briteria.mobile.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velvafen.mobile.library.http.H5Host;
import com.velvafen.mobile.library.pojo.PhoneInfo;
import com.velvafen.mobile.library.pojo.ResponseBody;
import com.velvafen.mobile.library.utils.HttpAsyTask;
import com.velvafen.mobile.library.utils.UIUtil;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.WebViewActivity;
import com.briteria.mobile.activity.base.BaseToolBarActivity;
import com.briteria.mobile.activity.myinfo.CouponActivity;
import com.briteria.mobile.activity.myinfo.ManageAddressActivity;
import com.briteria.mobile.alipay.Alipay;
import com.briteria.mobile.alipay.AlipayHandler;
import com.briteria.mobile.entity.LogObject;
import com.briteria.mobile.http.BriteriaApi;
import com.briteria.mobile.http.BriteriaCallback;
import com.briteria.mobile.pojo.BookingTime;
import com.briteria.mobile.pojo.ConfirmOder;
import com.briteria.mobile.pojo.CouponExtend;
import com.briteria.mobile.pojo.PayInfo;
import com.briteria.mobile.pojo.ShippingAddressInfo;
import com.briteria.mobile.pojo.ShoppingCart;
import com.briteria.mobile.pojo.ShoppingGoods;
import com.briteria.mobile.pojo.ShoppingSupplier;
import com.briteria.mobile.pojo.WXPay;
import com.briteria.mobile.utils.PaiLogClient;
import com.briteria.mobile.utils.Utils;
import com.briteria.mobile.utils.WaitDialogs;
import com.briteria.mobile.view.ObservableScrollView;
import com.briteria.mobile.wxapi.WXApi;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.pelbeza.commons.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Toasts;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

/**
 * 确认订单
 */
public class ConfirmOrderActivity extends BaseToolBarActivity {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell
     * coupon, address and note results apart.
     */
    private static final int REQUEST_COUPON = 8;
    private static final int REQUEST_MANAGE_ADDRESS = 9;
    private static final int REQUEST_NOTE = 11;

    /**
     * Pay type values compared with the server's PayType.getType and getDefaultPayType, and sent
     * back as payType in repricing and submit calls.
     */
    private static final int PAY_WEIXING = 1;
    private static final int PAY_ALIPAY = 2;
    /**
     * JSON sent with the log actions in onResume and submitOrderRequest; stays empty when no
     * LogObject was passed in.
     */
    private String logJson = "";

    /**
     * supplier_id and log_object are read back in onCreate. CLEAR_TOP makes an already running
     * instance in the task come forward with the activities above it finished, instead of a second
     * copy being stacked.
     */
    public static Intent newIntent(Context context, int poiId, LogObject logObject) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra("supplier_id", poiId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("log_object", logObject);
        return intent;
    }

    /**
     * True while a call from this screen is pending; onBackPressed then skips its custom handling
     * and lets the default back action run.
     */
    boolean requestInFlight;
    LogObject logObject;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_order;
    }

    /**
     * orderId and the static selectedBookingTime are reset first, because the static value would
     * otherwise carry over from an earlier confirm screen. buildLogJson runs before
     * requestConfirmOrder because the request reads logObject's fields, and buildLogJson
     * guarantees logObject is not null.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        supplierId = getIntentExtras().getInt("supplier_id");
        logObject = getIntentExtras().getParcelable("log_object");

        orderId = 0;
        selectedBookingTime = 0;

        floatAddrOffset = getResources().getDimensionPixelOffset(R.dimen.float_addr_offset);

        setTitle("订单确认");

        buildLogJson();
        requestConfirmOrder();
    }

    /**
     * A missing LogObject is replaced with new LogObject(0), so every later read of its fields has
     * an object; logJson then stays empty. Otherwise cur_soc and pre_soc are written, and cate,
     * nav, filter and sort are added only when preSoc equals 42001. A JSONException is only
     * printed, and the keys put before it are still serialised.
     */
    private void buildLogJson() {
        if (logObject == null) {
            logObject = new LogObject(0);
        } else {
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("cur_soc", logObject.currentSoc);
                jsonObject.put("pre_soc", logObject.preSoc);

                if ("42001".equals(logObject.preSoc)) {
                    jsonObject.put("cate", logObject.cate);
                    jsonObject.put("nav", logObject.nav);
                    jsonObject.put("filter", logObject.filter);
                    jsonObject.put("sort", logObject.sort);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            logJson = jsonObject.toString();
        }
    }

    /**
     * Full load: submit is disabled until the server allows it, and the supplier's cart is turned
     * into JSON. Then two calls run in a chain, the confirmation first and the booking times only
     * after it succeeds. If the cart lookup or conversion throws for any reason, including a
     * missing supplier entry, the user is told to reorder and the screen closes before any request
     * is made.
     */
    private void requestConfirmOrder() {
        showLoading();

        shoppingTV.setEnabled(false);

        try {
            shoppingStr = Utils.cartToJson(ShoppingCart.get().getShoppingInfo(supplierId).getMap());
        } catch (Exception e) {
            DevUtil.e("zf", "shoppingStr transfer error!");
            Toasts.shortToast(this, "很抱歉，出错了，请退出后重新下单");
            finish();
            return;
        }

        requestInFlight = true;

        BriteriaApi.getRestClientV3_0().shopping(supplierId, shoppingStr,
                logObject.cate, logObject.nav, logObject.filter, logObject.sort,
                logObject.pos, logObject.entry, logObject.requestId,
                new BriteriaCallback(this) {
                    @Override
                    public void onBodyOk(ResponseBody body) {
                        // Every later step reads confirmOrder, so it is set before
                        // bindConfirmOrder; the token kept here is the one submitOrderRequest
                        // sends.
                        confirmOrder = body.getContentAs(ConfirmOder.class);

                        submitOrderToken = confirmOrder.getSubmitOrderToken();

                        bindConfirmOrder();

                        // Submit is enabled only when allowSubmit is exactly 1; any other value
                        // keeps it disabled.
                        shoppingTV.setEnabled(1 == confirmOrder.getAllowSubmit());

                        // Booking times load only after the confirmation succeeds. showContent and
                        // clearing requestInFlight wait for this second call. On either failure
                        // path, needBookingReload makes the time row fetch the times again when
                        // tapped.
                        BriteriaApi.getRestClientV1_0().getBookingTime(supplierId, new BriteriaCallback(ConfirmOrderActivity.this) {
                            @Override
                            public void onBodyOk(ResponseBody body) {
                                handleBookingTimes(body);
                                showContent();
                                requestInFlight = false;
                            }

                            @Override
                            public void handleError(ResponseBody body) {
                                super.handleError(body);
                                needBookingReload = true;
                                showContent();
                                requestInFlight = false;
                            }

                            @Override
                            protected void onError(RetrofitError error) {
                                super.onError(error);
                                needBookingReload = true;
                                showContent();
                                requestInFlight = false;
                            }
                        });
                    }

                    // A failed confirmation leaves nothing to show, so the screen closes after the
                    // callback's own error handling.
                    @Override
                    public void handleError(ResponseBody body) {
                        super.handleError(body);
                        finish();
                    }

                    @Override
                    protected void onError(RetrofitError error) {
                        super.onError(error);
                        finish();
                    }
                });
    }

    /**
     * Set when booking times could not be loaded or a submit failed with code 901; onClickTime
     * then refetches before opening the dialog, and handleBookingTimes clears it.
     */
    boolean needBookingReload;

    /**
     * Replaces bookingTimes with the response's booking children. With fewer than two options the
     * time row is greyed, loses its drawables and is disabled, since there is nothing to pick. The
     * first option's description is then shown as the current time.
     */
    private void handleBookingTimes(ResponseBody body) {
        bookingTimes = body.getContentChildsAs("booking", BookingTime.class);
        if (bookingTimes.size() < 2) {
            timeTV.setTextColor(getResources().getColor(R.color.textColorLightGray));
            timeTV.setCompoundDrawables(null, null, null, null);
            timeView.setEnabled(false);
        }
        timeTV.setText(bookingTimes.get(0).getDesc());
        needBookingReload = false;
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        requestConfirmOrder();
    }

    /**
     * Latest server confirmation, replaced by every successful updateShopping; it stays null until
     * the first load succeeds, which onBackPressed checks.
     */
    ConfirmOder confirmOrder;
    /**
     * Cart JSON built once in requestConfirmOrder and reused unchanged by updateShopping, the
     * coupon picker and submitOrderRequest.
     */
    String shoppingStr;

    String submitOrderToken;

    /**
     * Delivery-satisfied flag from the first confirmation only; needsAddressSync compares it with
     * the latest one.
     */
    private int deliverySatisfied;

    /**
     * Renders a freshly loaded confirmation. It runs only from the full load, so the pay rows,
     * goods list and scroll listener built here are never rebuilt by updateShopping, which
     * refreshes just tips, address, pay selection and fees.
     */
    final void bindConfirmOrder() {
        showTips();
        deliverySatisfied = confirmOrder.getIsDeliverySatisfied();
        showAddress();

        View view;

        List<PayInfo.PayType> payList = confirmOrder.getPayInfo().getPayTypeList();
        payLL.removeAllViews();
        // A dotted separator precedes every entry after the first. Only types 1 and 2 get a row,
        // and each built row's views are kept in fields so the select methods and disableInputs
        // can reach them.
        for (int i = 0; i < payList.size(); i++) {
            if (i > 0) {
                View.inflate(this, R.layout.dotted_line_grey, payLL);
            }
            PayInfo.PayType type = payList.get(i);
            if (PAY_WEIXING == type.getType()) {
                wxPayView = View.inflate(this, R.layout.view_pay_wx, null);
                wxNoteTV = (TextView) wxPayView.findViewById(R.id.pay_wx_note);
                wxCheckIV = (ImageView) wxPayView.findViewById(R.id.pay_wx_icon);

                if (!TextUtils.isEmpty(type.getNote())) {
                    wxNoteTV.setText(type.getNote());
                    wxNoteTV.setVisibility(View.VISIBLE);
                }

                wxPayView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicking the already selected type does nothing. Otherwise the cart is
                        // repriced for the new type with the current coupon and address, and the
                        // check icons change only when that call succeeds.
                        if (PAY_WEIXING != payType) {
                            updateShopping(couponId, PAY_WEIXING, addressId);
                        }
                    }
                });

                payLL.addView(wxPayView);
            } else if (PAY_ALIPAY == type.getType()) {
                alipayPayView = View.inflate(this, R.layout.view_pay_alipay, null);
                alipayNoteTV = (TextView) alipayPayView.findViewById(R.id.pay_alipay_note);
                alipayCheckIV = (ImageView) alipayPayView.findViewById(R.id.pay_alipay_icon);

                if (!TextUtils.isEmpty(type.getNote())) {
                    alipayNoteTV.setText(type.getNote());
                    alipayNoteTV.setVisibility(View.VISIBLE);
                }

                alipayPayView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (PAY_ALIPAY != payType) {
                            updateShopping(couponId, PAY_ALIPAY, addressId);
                        }
                    }
                });

                payLL.addView(alipayPayView);
            }
        }
        // Any other default leaves payType as it is (0 on first load).
        switch (confirmOrder.getPayInfo().getDefaultPayType()) {
            case PAY_WEIXING:
                selectWechatPay();
                break;

            case PAY_ALIPAY:
                selectAlipayPay();
                break;
        }

        noteTV.setText(orderNote);

        goodsDetailLL.removeAllViews();
        // Goods rows come from the local cart, not from the server response. Each row shows the
        // name, × with the count, and ¥ with the formatted Utils.multiply2 of the count and list
        // price.
        ShoppingSupplier shoppingSupplier = ShoppingCart.get().getShoppingInfo(supplierId);
        if (shoppingSupplier != null && shoppingSupplier.getMap() != null) {
            for (Map.Entry<Integer, ShoppingGoods> entry : shoppingSupplier.getMap().entrySet()) {
                ShoppingGoods shoppingGoods = entry.getValue();
                view = View.inflate(this, R.layout.confirm_order_goods_item, null);
                TextView goodNameTV = (TextView) view.findViewById(R.id.goods_name_tv);
                TextView goodNumTV = (TextView) view.findViewById(R.id.goods_num_tv);
                TextView goodTotalPriceTV = (TextView) view.findViewById(R.id.goods_total_price_tv);

                goodNameTV.setText(shoppingGoods.getGoods().getName());
                goodNumTV.setText("×" + shoppingGoods.getNum());
                goodTotalPriceTV.setText("¥" + Utils.formatFloat(Utils.multiply2(shoppingGoods.getNum(), shoppingGoods.getGoods().getListPrice())));
                goodsDetailLL.addView(view);
            }
        }
        showCouponAndFees();

        // The address row's height is known only after layout, so a one-shot global layout
        // listener removes itself and sets the threshold to that height minus 16 dp minus 1 px.
        // For example, a 240 px row with 16 dp converting to 48 px gives 191.
        final ViewTreeObserver vto = receiverAddrLL.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (vto.isAlive()) {
                    vto.removeGlobalOnLayoutListener(this);
                }

                floatAddrThreshold = receiverAddrLL.getMeasuredHeight()
                        - UIUtil.dip2pixel(Container.getContext(), 16.0F) - 1;
            }
        });

        // The floating address bar slides to translation 0 once the scroll position passes the
        // threshold, and back to floatAddrOffset below it, each over 500 ms. floatAddrShown makes
        // each direction animate once per crossing rather than on every scroll event, and nothing
        // moves while no address is set.
        mScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (addressId == 0) return;

                if (y > floatAddrThreshold) {
                    if (!floatAddrShown) {
                        floatAddrShown = true;
                        floatAddrTV.animate().setDuration(500).translationY(0).start();
                    }
                } else {
                    if (floatAddrShown) {
                        floatAddrShown = false;
                        floatAddrTV.animate().setDuration(500).translationY(floatAddrOffset).start();
                    }
                }
            }
        });
    }

    /**
     * Scroll position past which the floating address bar is shown; it is 0 until the first layout
     * pass measures the address row.
     */
    int floatAddrThreshold;
    /**
     * Pixel translation that hides the floating address bar, read from a dimension resource in
     * onCreate.
     */
    int floatAddrOffset;
    boolean floatAddrShown;

    final void showTips() {
        if (!TextUtils.isEmpty(confirmOrder.getShoppingTips())) {
            tipsTV.setText(confirmOrder.getShoppingTips());
            tipsTV.setVisibility(View.VISIBLE);
        } else {
            tipsTV.setVisibility(View.GONE);
        }
    }

    int supplierId;
    /**
     * Selected address id, where 0 means none yet. It keeps its last value when a response carries
     * no address, and submitOrder refuses to send while it is not positive.
     */
    int addressId;

    /**
     * Only a response with a non-null address of non-zero id changes anything. Otherwise the
     * current address views and addressId are left as they are, so the no-receiver hint stays
     * until an address arrives.
     */
    final void showAddress() {
        ShippingAddressInfo addressInfo = confirmOrder.getShippingAddressInfo();
        if (addressInfo != null && addressInfo.getId() != 0) {
            addressId = addressInfo.getId();
            String addr = addressInfo.getAddress() + addressInfo.getDetailAddress();
            receiverNameTV.setText(addressInfo.getReceiver());
            receiverPhoneTV.setText(addressInfo.getPhone());
            receiverAddrTV.setText(addr);
            floatAddrTV.setText("送至：" + addr);

            receiverNameTV.setVisibility(View.VISIBLE);
            receiverPhoneTV.setVisibility(View.VISIBLE);
            receiverAddrTV.setVisibility(View.VISIBLE);

            noReceiverTV.setVisibility(View.GONE);
        }

    }

    /**
     * Selected pay type, 0 until a server default or a user choice sets 1 or 2; submitOrder sends
     * nothing while it is 0.
     */
    int payType;

    /**
     * Sets the check icons of the pay rows that were built.
     */
    final void selectWechatPay() {
        // payType is set before the icons so later repricing and submit calls carry the new
        // choice; both pay types use the same button text.
        payType = PAY_WEIXING;
        if (wxCheckIV != null) wxCheckIV.setImageResource(R.drawable.order_bill_icon_check_on);
        if (alipayCheckIV != null) alipayCheckIV.setImageResource(R.drawable.order_bill_icon_check_off);

        shoppingTV.setText("提交并支付");
    }

    final void selectAlipayPay() {
        payType = PAY_ALIPAY;
        if (wxCheckIV != null) wxCheckIV.setImageResource(R.drawable.order_bill_icon_check_off);
        if (alipayCheckIV != null) alipayCheckIV.setImageResource(R.drawable.order_bill_icon_check_on);

        shoppingTV.setText("提交并支付");
    }

    /**
     * Coupon id taken from each response in showCouponAndFees. The address result reuses it, so a
     * coupon survives an address change only if the server returned it.
     */
    int couponId;

    /**
     * The coupon row is active only for status 1, showing 点击使用 when the discount is 0 and -¥ with
     * the formatted amount otherwise. Any other status shows the server note in grey and disables
     * the row. Fees, total and discount are written from the response, and the extension rows are
     * rebuilt with separators between them.
     */
    final void showCouponAndFees() {
        View view;

        couponId = confirmOrder.getCouponInfo().getCoupon().getId();

        if (1 == confirmOrder.getCouponInfo().getStatus()) {
            float coupon = confirmOrder.getCouponInfo().getCoupon().getDiscountAmount();
            if (coupon == 0) {
                couponTV.setText("点击使用");
            } else {
                couponTV.setText("-¥" + Utils.formatFloat(coupon));
            }
            couponTV.setTextColor(getResources().getColor(R.color.colorRed));
            couponLL.setEnabled(true);
        } else {
            couponTV.setText(confirmOrder.getCouponInfo().getNote());
            couponTV.setTextColor(getResources().getColor(R.color.textColorLightGray));
            couponLL.setEnabled(false);
        }

        deliveryFeeTV.setText("¥" + Utils.formatFloat(confirmOrder.getShippingMoney()));
        packageFeeTV.setText("¥" + Utils.formatFloat(confirmOrder.getPackageFee()));
        totalPayMoneyTV.setText("共¥" + Utils.formatFloat(confirmOrder.getTotalPrice()));
        totalCouponMoneyTV.setText("已优惠" + Utils.formatFloat(confirmOrder.getDiscountAmount()));

        couponExtendLL.removeAllViews();
        for (int i = 0; i < confirmOrder.getCouponExtendList().size(); i++) {
            if (i > 0) {
                View.inflate(this, R.layout.dotted_line_grey, couponExtendLL);
            }

            CouponExtend extend = confirmOrder.getCouponExtendList().get(i);
            view = View.inflate(this, R.layout.view_coupon_extend, null);
            ((TextView) view.findViewById(R.id.extend_ticket_tv)).setText(extend.getTicket());
            ((TextView) view.findViewById(R.id.extend_ticket_value_tv)).setText(extend.getTicket_value());
            couponExtendLL.addView(view);
        }
    }

    /**
     * Reprices the same cart with a coupon, pay type and address. The parameters shadow the fields
     * of the same names, so the fields change only from the response. On success the confirmation
     * and token are replaced, and the pay row is selected by the requested type rather than the
     * server default. On failure submit is re-enabled from the previous confirmation's
     * allowSubmit.
     */
    private void updateShopping(final int couponId, final int payType, final int addrId) {
        shoppingTV.setEnabled(false);
        requestInFlight = true;

        BriteriaApi.getRestClientV1_0().updateShopping(supplierId, couponId, shoppingStr, payType, addrId,
                new BriteriaCallback(this, WaitDialogs.create(this), true) {
                    @Override
                    public void onBodyOk(ResponseBody body) {
                        confirmOrder = body.getContentAs(ConfirmOder.class);

                        submitOrderToken = confirmOrder.getSubmitOrderToken();

                        showTips();
                        showAddress();

                        if (PAY_WEIXING == payType) {
                            selectWechatPay();
                        } else if (PAY_ALIPAY == payType) {
                            selectAlipayPay();
                        }

                        showCouponAndFees();

                        shoppingTV.setEnabled(1 == confirmOrder.getAllowSubmit());
                        requestInFlight = false;
                    }

                    @Override
                    public void handleError(ResponseBody body) {
                        super.handleError(body);
                        shoppingTV.setEnabled(1 == confirmOrder.getAllowSubmit());
                        requestInFlight = false;
                    }

                    @Override
                    protected void onError(RetrofitError error) {
                        super.onError(error);
                        shoppingTV.setEnabled(1 == confirmOrder.getAllowSubmit());
                        requestInFlight = false;
                    }
                });
    }

    @InjectView(R.id.tv_tips)
    TextView tipsTV;

    @InjectView(R.id.ll_coupon_ext)
    LinearLayout couponExtendLL;

    @InjectView(R.id.main_scroll_view)
    ObservableScrollView mScrollView;
    @InjectView(R.id.tv_no_receiver)
    TextView noReceiverTV;
    @InjectView(R.id.tv_site_name)
    TextView receiverNameTV;
    @InjectView(R.id.tv_phone)
    TextView receiverPhoneTV;
    @InjectView(R.id.tv_adr)
    TextView receiverAddrTV;
    @InjectView(R.id.tv_adr_float)
    TextView floatAddrTV;

    /**
     * Opens address management with 2, the supplier and the current address id; the result returns
     * as REQUEST_MANAGE_ADDRESS.
     */
    @OnClick(R.id.ll_select_address)
    void onClickSelectAddress() {
        startActivityForResult(ManageAddressActivity.createIntent(this, 2, supplierId, addressId), REQUEST_MANAGE_ADDRESS);
    }

    @InjectView(R.id.ll_select_address)
    LinearLayout receiverAddrLL;

    @InjectView(R.id.ll_pay_type)
    LinearLayout payLL;
    private View wxPayView;
    private TextView wxNoteTV;
    private ImageView wxCheckIV;
    private View alipayPayView;
    private TextView alipayNoteTV;
    private ImageView alipayCheckIV;

    @InjectView(R.id.tv_coupon)
    TextView couponTV;
    @InjectView(R.id.ll_select_coupon)
    LinearLayout couponLL;

    /**
     * Passes the latest confirmation's coupon id, the cart JSON and the current pay type; the
     * result returns as REQUEST_COUPON.
     */
    @OnClick(R.id.ll_select_coupon)
    void onClickSelectCoupon() {
        int cid = confirmOrder.getCouponInfo().getCoupon().getId();

        startActivityForResult(CouponActivity.newIntent(this, 2, shoppingStr, payType, cid), REQUEST_COUPON);
    }

    /**
     * Does nothing while finishing or while contentView is null. If booking times need reloading,
     * they are fetched and the dialog opens only when more than one option came back. Otherwise
     * the dialog opens at once.
     */
    @OnClick(R.id.ll_select_dlv_time)
    void onClickTime() {
        if (!isFinishing() && contentView != null) {
            if (needBookingReload) {
                requestInFlight = true;
                BriteriaApi.getRestClientV1_0().getBookingTime(supplierId, new BriteriaCallback(this, WaitDialogs.create(this), true) {
                    @Override
                    public void onBodyOk(ResponseBody body) {
                        handleBookingTimes(body);

                        if (bookingTimes != null && bookingTimes.size() > 1) {
                            showTimeDialog();
                        }
                        requestInFlight = false;
                    }

                    @Override
                    public void handleError(ResponseBody body) {
                        super.handleError(body);
                        requestInFlight = false;
                    }

                    @Override
                    protected void onError(RetrofitError error) {
                        super.onError(error);
                        requestInFlight = false;
                    }
                });
            } else {
                showTimeDialog();
            }
        }
    }

    List<BookingTime> bookingTimes;
    ModelAdapter<BookingTime> timeAdapter;

    /**
     * Built once and reused; set back to null after a 901 submit failure so the next open rebuilds
     * it with fresh times.
     */
    AlertDialog timeDialog;

    /**
     * Static so the static DeliveryTimeHolder can read it. It is reset to 0 in onCreate and after
     * a 901 failure, and submitOrderRequest sends it as the booking time.
     */
    static int selectedBookingTime;

    @InjectView(R.id.tv_time)
    TextView timeTV;
    @InjectView(R.id.ll_select_dlv_time)
    View timeView;

    /**
     * The adapter receives bookingTimes only when the dialog is first built, so later loads reach
     * the dialog only through a rebuild. Picking a row stores its value, shows its description and
     * dismisses. The window is anchored to the bottom at full width on a transparent background,
     * and closes on back or an outside touch.
     */
    final void showTimeDialog() {
        if (!isFinishing() && contentView != null) {
            if (timeDialog == null) {
                View dialogView = View.inflate(this, R.layout.dialog_delivery_time, null);
                timeDialog = new AlertDialog.Builder(this)
                        .setView(dialogView)
                        .setCancelable(true)
                        .create();

                dialogView.findViewById(R.id.exit_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timeDialog.dismiss();
                    }
                });

                ListView list = (ListView) dialogView.findViewById(R.id.list_view);
                timeAdapter = new ModelAdapter(this, DeliveryTimeHolder.class);
                if (bookingTimes != null) {
                    timeAdapter.setItems(bookingTimes);
                }
                list.setAdapter(timeAdapter);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                        selectedBookingTime = timeAdapter.getItem(i).getValue();
                        timeTV.setText(timeAdapter.getItem(i).getDesc());

                        timeDialog.dismiss();
                    }
                });

                Window window = timeDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setBackgroundDrawableResource(android.R.color.transparent);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
                window.setWindowAnimations(R.style.DialogSlideAnim);

                timeDialog.setCanceledOnTouchOutside(true);
            }

            timeDialog.show();
        }
    }

    /**
     * Row for one booking time. The row whose value equals selectedBookingTime gets the assistant
     * colour and the check icon; every other row gets dark grey text with the icon gone.
     */
    @ItemViewId(R.layout.item_delivery_time)
    public static class DeliveryTimeHolder extends ModelAdapter.ViewHolder {
        private Context context;

        @InjectView(R.id.order_detail_booking_time_tv)
        TextView tvBookingTime;

        @InjectView(R.id.iv_selected)
        ImageView ivSelected;

        @Override
        public void update(Object item, ModelAdapter modelAdapter) {
            bindItem((BookingTime) item, modelAdapter);
        }

        @Override
        public void init(final View itemView) {
            super.init(itemView);

            // The item view's context is kept because bindItem needs resources for the colours and
            // the holder has no other reference to them.
            context = itemView.getContext();
        }

        public void bindItem(final BookingTime bookingTime, ModelAdapter<BookingTime> modelAdapter) {
            tvBookingTime.setText(bookingTime.getDesc());

            if (selectedBookingTime == bookingTime.getValue()) {
                tvBookingTime.setTextColor(context.getResources().getColor(R.color.textColorAssistant));
                ivSelected.setVisibility(View.VISIBLE);
            } else {
                tvBookingTime.setTextColor(context.getResources().getColor(R.color.textColorDarkGray));
                ivSelected.setVisibility(View.GONE);
            }
        }
    }

    @InjectView(R.id.tv_note)
    TextView noteTV;
    @InjectView(R.id.ll_note)
    LinearLayout noteLL;

    @OnClick(R.id.ll_note)
    void onClickNote() {
        // Passes the current note so the editor starts from it; the result only updates the stored
        // text, which is sent with the order without repricing.
        startActivityForResult(OrderNoteActivity.createIntent(this, orderNote), REQUEST_NOTE);
    }

    @InjectView(R.id.tv_delivery_fee)
    TextView deliveryFeeTV;
    @InjectView(R.id.tv_package_fee)
    TextView packageFeeTV;

    @InjectView(R.id.ll_goods_detail)
    LinearLayout goodsDetailLL;

    @InjectView(R.id.tv_submit_order)
    TextView shoppingTV;
    @InjectView(R.id.tv_total_pay_money)
    TextView totalPayMoneyTV;
    @InjectView(R.id.tv_total_coupon_money)
    TextView totalCouponMoneyTV;

    @OnClick(R.id.tv_way_to_use_coupon)
    void clickCouponDetail() {
        startActivity(WebViewActivity.newIntent(this, H5Host.getDiscountRulesUrl()));
    }

    /**
     * Checks run in order: an address must be chosen, WeChat requires the app to be installed, and
     * Alipay is sent directly. Inputs are locked only after a request has started, and
     * submitOrderRequest's failure paths unlock them.
     */
    @OnClick(R.id.tv_submit_order)
    void submitOrder() {
        if (addressId <= 0) {
            Toasts.shortToast(this, "您还没选择收货地址");
            return;
        }

        switch (payType) {
            case PAY_WEIXING:
                if (WXApi.isInstalled()) {
                    submitOrderRequest();
                } else {
                    Toasts.shortToast(this, "您未安装微信");
                    return;
                }

                break;

            case PAY_ALIPAY:
                submitOrderRequest();
                break;

            default:
                // No pay type is selected: nothing is sent, and the screen stays usable.
                return;
        }

        disableInputs();
    }

    /**
     * Order note from the note editor, sent with the order; it is empty by default and written to
     * noteTV on the full bind.
     */
    String orderNote = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. A coupon result reprices with the new coupon and the
        // current pay type and address. An address result reprices with the new address,
        // defaulting to 0 if the extra is missing, and the current coupon. A note result only
        // stores and shows the text, and each case logs its own action code.
        if (Activity.RESULT_OK != resultCode) return;
        Bundle bundle;

        switch (requestCode) {
            case REQUEST_COUPON:
                bundle = data.getExtras();
                int couponId = bundle.getInt("coupon_id");
                PaiLogClient.logAction("44008", String.valueOf(couponId));
                updateShopping(couponId, payType, addressId);
                break;

            case REQUEST_MANAGE_ADDRESS:
                bundle = data.getExtras();
                if (bundle != null) {
                    int addrId = bundle.getInt("address_id", 0);
                    PaiLogClient.logAction("44004", String.valueOf(addrId));
                    updateShopping(this.couponId, payType, addrId);
                }
                break;

            case REQUEST_NOTE:
                bundle = data.getExtras();
                orderNote = bundle.getString("note");
                noteTV.setText(orderNote);
                PaiLogClient.logAction("44010", "");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // WeChat payment runs outside this screen, so coming back with a WeChat order id already
        // set moves on to order detail; the log action is sent on every resume.
        if (PAY_WEIXING == payType && orderId != 0) {
            openOrderDetail();
        }

        PaiLogClient.logAction("44001", logJson);
    }

    @Override
    public void onBackPressed() {
        // While a call is pending or nothing has loaded, back behaves as default. Otherwise an
        // open time dialog is dismissed first, and a placed WeChat order goes to order detail. In
        // every other case the address is synced if needed before the screen closes.
        if (requestInFlight || confirmOrder == null) {
            super.onBackPressed();
        } else {
            if (timeDialog != null && timeDialog.isShowing()) {
                timeDialog.dismiss();
            } else {
                if (PAY_WEIXING == payType && orderId != 0) {
                    openOrderDetail();
                } else {
                    if (needsAddressSync()) {
                        saveAddressToLocation();
                    }

                    finish();
                }
            }
        }
    }

    /**
     * True when an address exists and either the first or the latest confirmation reports delivery
     * as not satisfied, meaning any value but 1. For example, first 1 and latest 0 gives true,
     * while both 1 gives false.
     */
    private boolean needsAddressSync() {
        return confirmOrder.getShippingAddressInfo() != null &&
                (1 != deliverySatisfied || 1 != confirmOrder.getIsDeliverySatisfied());
    }

    /**
     * Copies the address coordinates, city and address text into the static PhoneInfo fields, then
     * broadcasts reload_data locally so listeners can reload with that location.
     */
    private void saveAddressToLocation() {
        ShippingAddressInfo addressInfo = confirmOrder.getShippingAddressInfo();
        if (addressInfo != null) {
            PhoneInfo.lat = addressInfo.getLat();
            PhoneInfo.lng = addressInfo.getLng();
            PhoneInfo.cityCode = addressInfo.getCityCode();
            PhoneInfo.cityName = addressInfo.getCity();
            PhoneInfo.locateAddr = addressInfo.getAddress();

            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("reload_data"));
        }
    }

    /**
     * Id of the submitted order, 0 until submitOrderRequest reads it; onResume, onBackPressed and
     * the Alipay callback move to order detail only when it is non-zero.
     */
    int orderId;

    /**
     * Both server calls run one after another in workInBackground: the order is submitted, and its
     * orderId is read, 0 if absent. When the submit succeeded, the online-pay parameters for that
     * id replace the response; a failed submit with code 901 instead marks the booking times for
     * reload. The log action is sent as soon as the task starts, not when it ends.
     */
    private void submitOrderRequest() {
        requestInFlight = true;
        new HttpAsyTask<Void, Void, ResponseBody>(this, WaitDialogs.create(this, false)) {
            @Override
            protected ResponseBody workInBackground(Void... voids) {
                ResponseBody body = BriteriaApi.getRestClientV1_0().submitOrder(
                        supplierId, selectedBookingTime,
                        couponId, shoppingStr, orderNote, payType, addressId, submitOrderToken,
                        logObject.cate, logObject.nav, logObject.filter, logObject.sort,
                        logObject.pos, logObject.entry, logObject.requestId);
                orderId = body.getContentAsObject().optInt("orderId");
                if (payType != 0 && body.isOk()) {
                    body = BriteriaApi.getRestClientV1_0().getOnlinePay(orderId, payType);
                } else {
                    if ("901".equals(body.getErrorCode())) {
                        needBookingReload = true;
                    }
                }

                return body;
            }

            @Override
            public void onOk(ResponseBody body) {
                // The order already exists here, so the confirmation broadcast goes out before
                // payment starts, for either pay type.
                LocalBroadcastManager.getInstance(ConfirmOrderActivity.this).sendBroadcast(new Intent("order_confirmed"));

                if (PAY_WEIXING == payType) {
                    WXPay wxPay = body.getContentAs(WXPay.class);

                    // Every PayReq field is copied from the server response; nothing is computed
                    // or signed on the device.
                    PayReq req = new PayReq();
                    req.appId = wxPay.getAppid();
                    req.partnerId = wxPay.getPartnerid();
                    req.prepayId = wxPay.getPrepayid();
                    req.packageValue = wxPay.getPackageAndroid();
                    req.nonceStr = wxPay.getNoncestr();
                    req.timeStamp = wxPay.getTimestamp();
                    req.sign = wxPay.getSign();

                    WXApi.sendPayRequest(req);
                } else if (PAY_ALIPAY == payType) {
                    AlipayHandler handler = new AlipayHandler(ConfirmOrderActivity.this, new AlipayHandler.Callback() {
                        @Override
                        public void onResult(boolean success) {
                            // Order detail opens whether or not the Alipay payment succeeded, as
                            // long as an order id exists.
                            if (orderId != 0) {
                                openOrderDetail();
                            }
                        }
                    });
                    Alipay.pay(ConfirmOrderActivity.this, handler, body.getContentAsObject().optString("payParams"));
                }

                requestInFlight = false;
            }

            @Override
            public void onFailed(ResponseBody body) {
                super.onFailed(body);

                // the chosen delivery time is no longer valid: reset to "as soon as possible"
                if (needBookingReload && "901".equals(body.getErrorCode())) {
                    selectedBookingTime = 0;
                    timeDialog = null;
                    if (bookingTimes != null) {
                        bookingTimes.clear();
                    }
                    timeTV.setText("尽快送达");
                    // This undoes the greying from handleBookingTimes by restoring the arrow,
                    // colour and enabled state. The emptied list and null dialog force a fresh
                    // load and a rebuild on the next tap.
                    timeTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.detail_icon_arrow, 0);
                    timeTV.setTextColor(getResources().getColor(R.color.textColorAssistant));
                    timeView.setEnabled(true);
                }

                // Inputs are unlocked on both failure paths so the user can change the order and
                // submit again.
                enableInputs();
                requestInFlight = false;
            }

            @Override
            protected void onError(RetrofitError error) {
                super.onError(error);
                enableInputs();
                requestInFlight = false;
            }
        }.exec();

        PaiLogClient.logAction("44002", logJson);
    }

    /**
     * Syncs the address if needed, opens order detail for orderId with the value 1, and closes
     * this screen.
     */
    final void openOrderDetail() {
        if (needsAddressSync()) {
            saveAddressToLocation();
        }

        startActivity(OrderDetailActivity.createIntent(this, orderId, 1));
        finish();
    }

    /**
     * Locks the address, pay, coupon, submit and note controls while an order is being sent; pay
     * rows that were never built are skipped.
     */
    private void disableInputs() {
        receiverAddrLL.setEnabled(false);
        if (wxPayView != null) wxPayView.setEnabled(false);
        if (alipayPayView != null) alipayPayView.setEnabled(false);
        couponLL.setEnabled(false);
        shoppingTV.setEnabled(false);
        noteLL.setEnabled(false);
    }

    /**
     * Reverses disableInputs, except that the coupon row is re-enabled only when the latest coupon
     * status is 1.
     */
    final void enableInputs() {
        receiverAddrLL.setEnabled(true);
        if (wxPayView != null) wxPayView.setEnabled(true);
        if (alipayPayView != null) alipayPayView.setEnabled(true);
        couponLL.setEnabled(1 == confirmOrder.getCouponInfo().getStatus());
        shoppingTV.setEnabled(true);
        noteLL.setEnabled(true);
    }
}
