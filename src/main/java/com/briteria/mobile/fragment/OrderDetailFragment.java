/*
 * Shows one order's details. newInstance stores the order id in the arguments, onCreate reads it
 * back and arms a one-shot needLoad flag. The first moment the page is visible to a logged-in
 * user, through onViewCreated or setUserVisibleHint, triggers loadOrderDetail. The request
 * callback either fills the views through showOrderDetail and swaps the loading panel for the
 * content, or writes a failure message and shows the reload panel, whose button requests again. An
 * action is logged each time the page becomes visible while added or resumes while visible.
 */
package com.briteria.mobile.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velvafen.mobile.library.base.BaseFragment;
import com.velvafen.mobile.library.pojo.ResponseBody;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.shop.SupplierInfoActivity;
import com.briteria.mobile.entity.LogObject;
import com.briteria.mobile.http.BriteriaApi;
import com.briteria.mobile.http.BriteriaCallback;
import com.briteria.mobile.pojo.CouponExtend;
import com.briteria.mobile.pojo.OrderDetail;
import com.briteria.mobile.pojo.OrderGoodsDetail;
import com.briteria.mobile.pojo.PaiInfo;
import com.briteria.mobile.utils.PaiLogClient;
import com.briteria.mobile.utils.Utils;
import com.pelbeza.commons.tools.Arrays;

import java.util.List;

import retrofit.RetrofitError;

public class OrderDetailFragment extends BaseFragment {
    /**
     * Id of the order to show, read from the arguments in onCreate and sent with every request.
     */
    private int orderId;

    /**
     * The id travels in the arguments bundle rather than a field, so it is still there when the
     * system recreates the fragment; onCreate reads it back under the same "order_id" key.
     */
    public static OrderDetailFragment newInstance(int orderId) {
        OrderDetailFragment fragment = new OrderDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("order_id", orderId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on arguments set by newInstance; a missing key yields 0.
        orderId = getArguments().getInt("order_id");
        // Armed on every creation so the first visible, logged-in moment loads the order exactly
        // once.
        needLoad = true;
    }


    /**
     * Each view field below is filled by the injector's inject call from the matching id, and is
     * null before that and after reset.
     */
    @InjectView(R.id.order_detail_supplier_tv)
    TextView shopNameTV;
    @InjectView(R.id.order_detail_item_ll)
    LinearLayout goodsDetailLL;
    @InjectView(R.id.coupon_extend_ll)
    LinearLayout couponExtendLL;
    @InjectView(R.id.order_detail_delivery_fee_tv)
    TextView deliveryFeeTV;
    @InjectView(R.id.order_detail_package_fee_tv)
    TextView packageFeeTV;
    @InjectView(R.id.order_detail_total_money_tv)
    TextView totalMoneyTV;
    @InjectView(R.id.order_detail_receiver_name_tv)
    TextView receiverNameTV;
    @InjectView(R.id.order_detail_receiver_phone_tv)
    TextView receiverPhoneTV;
    @InjectView(R.id.order_detail_receiver_addr_tv)
    TextView receiverAddrTV;
    @InjectView(R.id.order_detail_order_num_tv)
    TextView orderNumTV;
    @InjectView(R.id.order_detail_pay_method_tv)
    TextView payMethodTV;
    @InjectView(R.id.order_detail_booking_time_tv)
    TextView bookingTimeTV;
    @InjectView(R.id.order_detail_order_remark_tv)
    TextView orderNoteTV;
    @InjectView(R.id.order_detail_content)
    ScrollView content;
    @InjectView(R.id.order_detail_load_img)
    LinearLayout viewLoading;
    @InjectView(R.id.order_detail_reload_ll)
    LinearLayout viewReload;
    @InjectView(R.id.order_detail_load_failed_tv_1)
    TextView failed1TV;
    @InjectView(R.id.order_detail_load_failed_tv_2)
    TextView failed2TV;
    /**
     * Set from the last successful response and null until one arrives, which clickShopName checks
     * before using it.
     */
    OrderDetail orderDetail;
    /**
     * Opens the supplier's page for this order and finishes the hosting activity; a click before
     * any data arrives does nothing.
     */
    @OnClick(R.id.order_detail_supplier_tv)
    void clickShopName() {
        if(orderDetail != null) {
            startActivity(SupplierInfoActivity.createIntent(getActivity(), orderDetail.getSupplierId(),
                    orderDetail.getSupplier(), new LogObject(4)));
            getActivity().finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_detail;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A page that was visible before it was attached, as a pager's first page or a fragment
        // outside a pager is, gets no later hint, so it loads here.
        if(getUserVisibleHint() && needLoad && PaiInfo.isLogin()) {
            // Cleared before the request starts so setUserVisibleHint cannot start a second
            // automatic load for the same page.
            needLoad = false;
            loadOrderDetail();
        }
    }

    /**
     * True from onCreate until the first automatic load starts; clickReLoad does not check or
     * change it.
     */
    private boolean needLoad;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isAdded skips hints delivered before the fragment is attached; in that case
        // onViewCreated sees the stored hint and loads instead.
        if(isVisibleToUser && isAdded()) {
            // The order is loaded only the first time the page is shown to a logged-in user.
            if(needLoad && PaiInfo.isLogin()) {
                needLoad = false;
                loadOrderDetail();
            }

            // Logged on every visible hint while added, even when no load starts.
            PaiLogClient.logAction("45003", "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the page currently marked visible logs on resume, so hidden pager pages that resume
        // alongside it stay silent.
        if(getUserVisibleHint()) {
            PaiLogClient.logAction("45003", "");
        }
    }

    /**
     * Each call sends a fresh request for orderId; the callback's outcome decides which of the
     * content, loading and reload panels end up visible.
     */
    private void loadOrderDetail() {
        BriteriaApi.getRestClientV2_0().getOrderDetail(orderId, new BriteriaCallback(getActivity()) {

            @Override
            public void onBodyOk(ResponseBody rb) {
                // Goods lines, coupon entries and the order itself come from three children of the
                // response body; orderDetail must be set before showOrderDetail, which reads it.
                List<OrderGoodsDetail> orderGoodsDetailList = rb.getContentChildsAs("orderDetail", OrderGoodsDetail.class);
                List<CouponExtend> couponExtendList = rb.getContentChildsAs("couponExtendList", CouponExtend.class);
                orderDetail = rb.getContentChildAs("order", OrderDetail.class);
                showOrderDetail(orderGoodsDetailList, couponExtendList);
                // The content is revealed only after it has been filled; the loading panel is
                // hidden on success here and on failure in showLoadFailed.
                content.setVisibility(View.VISIBLE);
                viewLoading.setVisibility(View.GONE);
            }
            @Override
            public void handleError(ResponseBody rb) {
                // Runs the base error handling first, then labels the failure as a bad-data reply
                // before showing the reload panel.
                super.handleError(rb);
                failed1TV.setText("据说请求数据不正确");
                failed2TV.setText("请稍后再试吧");
                showLoadFailed();
            }

            @Override
            protected void onError(RetrofitError error) {
                super.onError(error);
                // A network error gets a message asking the user to check the connection; any
                // other failure gets a page-down message. Both end in the reload panel.
                if (error.isNetworkError()) {
                    failed1TV.setText("网络异常");
                    failed2TV.setText("请检查您手机的网络状况");
                }
                else {
                    failed1TV.setText("据说这个页面挂掉了");
                    failed2TV.setText("请稍后再试吧");
                }
                showLoadFailed();
            }

        });
    }

    @OnClick(R.id.order_detail_reload)
    void clickReLoad() {
        // Swaps the reload panel for the loading panel before requesting, so a second failure
        // returns to the same state through showLoadFailed.
        viewReload.setVisibility(View.GONE);
        viewLoading.setVisibility(View.VISIBLE);
        loadOrderDetail();
    }

    /**
     * Leaves only the reload panel visible; the caller must already have set both failure texts.
     */
    final void showLoadFailed() {
        content.setVisibility(View.GONE);
        viewLoading.setVisibility(View.GONE);
        viewReload.setVisibility(View.VISIBLE);
    }

    final void showOrderDetail(List<OrderGoodsDetail> orderGoodsDetailList,
                               List<CouponExtend> couponExtendList) {
        // Assumes orderDetail was just assigned from the response.
        shopNameTV.setText(orderDetail.getSupplier());

        // Old rows are removed first so a reload does not append duplicates. Each goods line then
        // gets one inflated row showing its title, "×" plus the quantity, and "¥" plus the
        // formatted price; a quantity of 2 shows as ×2.
        goodsDetailLL.removeAllViews();
        for(OrderGoodsDetail orderGoodsDetail : orderGoodsDetailList) {
            LinearLayout goodsDetailItemLL = (LinearLayout)
                    View.inflate(getActivity(), R.layout.listitem_order_goods_detail_item, null);
            TextView titleTV = (TextView) goodsDetailItemLL.findViewById(R.id.order_goods_detail_item_title_tv);
            TextView amountTV = (TextView) goodsDetailItemLL.findViewById(R.id.order_goods_detail_item_amount_tv);
            TextView priceTV = (TextView) goodsDetailItemLL.findViewById(R.id.order_goods_detail_item_price_tv);
            titleTV.setText(orderGoodsDetail.getGoods());
            amountTV.setText("×" + orderGoodsDetail.getGoodsQuantity());
            priceTV.setText("¥" + Utils.formatFloat(orderGoodsDetail.getGoodsPrice()));
            goodsDetailLL.addView(goodsDetailItemLL);
        }
        deliveryFeeTV.setText("¥" + Utils.formatFloat(orderDetail.getShippingMoney()));

        packageFeeTV.setText("¥" + Utils.formatFloat(orderDetail.getPackageFee()));

        couponExtendLL.removeAllViews();
        // When the coupon list is empty, the container stays cleared.
        if(!Arrays.isEmpty(couponExtendList)) {
            for (int i = 0; i < couponExtendList.size(); i++) {
                // A divider goes before every entry but the first, so n coupons get n-1 dividers;
                // three coupons produce two. Passing couponExtendLL as the parent attaches the
                // divider directly.
                if (i > 0)
                    View.inflate(getActivity(), R.layout.line_nopadding, couponExtendLL);
                CouponExtend couponExtend = couponExtendList.get(i);
                View couponExtendView = View.inflate(getActivity(), R.layout.listitem_coupon_extend, null);
                TextView ticketTV = (TextView) couponExtendView.findViewById(R.id.coupon_extend_ticket_tv);
                TextView ticketValueTV = (TextView) couponExtendView.findViewById(R.id.coupon_extend_ticket_value_tv);
                ticketTV.setText(couponExtend.getTicket());
                ticketValueTV.setText(couponExtend.getTicket_value());
                couponExtendLL.addView(couponExtendView);
            }
        }

        totalMoneyTV.setText("¥" + Utils.formatFloat(orderDetail.getTotalMoney()));
        receiverNameTV.setText(orderDetail.getReceiver());
        receiverPhoneTV.setText(orderDetail.getPhone());
        receiverAddrTV.setText(orderDetail.getAddress());
        orderNumTV.setText(orderDetail.getOrderNum());
        // Pay type 0 is shown as cash on delivery; any other value is shown as online payment.
        payMethodTV.setText(orderDetail.getPayType() == 0 ? "货到付款" : "在线支付");
        // An empty booking time or note leaves the text already in the layout rather than blanking
        // it.
        if(!TextUtils.isEmpty(orderDetail.getExpectedDeliveryTime())) {
            bookingTimeTV.setText(orderDetail.getExpectedDeliveryTime());
        }
        if(!TextUtils.isEmpty(orderDetail.getNote())) {
            orderNoteTV.setText(orderDetail.getNote());
        }

    }
}
