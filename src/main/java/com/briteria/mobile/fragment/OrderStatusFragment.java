/*
 * Shows the progress of one order as a list of status rows inside a pull-to-refresh wrapper, with
 * a loading panel, a retry panel and a bottom bar of up to three order actions. loadOrderStatus
 * fetches the order by id and stores the result and the payment countdown in static fields. It
 * then feeds the status rows to the adapter and lets showOrderControls draw the bottom bar from
 * the server's control flags. A once-a-second ticker lowers the shared countdown and redraws the
 * list, and OrderStatusHolder reads the static order fields to pick each row's icon and action
 * widget. Successful cancel, remind and complain requests reload the order, so the screen redraws
 * from the server's answer.
 */
package com.briteria.mobile.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velvafen.mobile.library.base.BaseFragment;
import com.velvafen.mobile.library.pojo.ResponseBody;
import com.velvafen.mobile.library.utils.CountDownTimerUtil;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.WebViewActivity;
import com.briteria.mobile.activity.order.EvaluateOrderActivity;
import com.briteria.mobile.activity.order.OrderComplainTypeActivity;
import com.briteria.mobile.activity.order.OrderEvaluatedActivity;
import com.briteria.mobile.activity.order.OrderPayActivity;
import com.briteria.mobile.http.BriteriaApi;
import com.briteria.mobile.http.BriteriaCallback;
import com.briteria.mobile.pojo.OrderControl;
import com.briteria.mobile.pojo.OrderDetailStatus;
import com.briteria.mobile.pojo.OrderDetailStatus.OrderStatus;
import com.briteria.mobile.utils.DialogUtils;
import com.briteria.mobile.utils.PaiLogClient;
import com.briteria.mobile.utils.Utils;
import com.briteria.mobile.utils.WaitDialogs;
import com.pelbeza.commons.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;
import com.pelbeza.commons.tools.PhoneUtil;
import com.pelbeza.commons.tools.Toasts;

import retrofit.RetrofitError;

/**
 * Needs the order id argument that newInstance stores, because onViewCreated and onResume call
 * getArguments() without a null check.
 */
public class OrderStatusFragment extends BaseFragment {
    @InjectView(R.id.swipeLayout_activity_orderstatus)
    SwipeRefreshLayout swipeRefreshLayout;/*下拉控件*/
    @InjectView(R.id.lstv_activity_orderStatus)
    ListView orderStatusLstv;/*显示状态的列表控件*/

    /**
     * -------------------------------------------------------------------------------------------------------
     * 加载提示控件开始
     * -------------------------------------------------------------------------------------------------------
     */
    @InjectView(R.id.layout_loading_activity_orderstatus)
    LinearLayout viewLoading;
    /**
     * viewLoading, viewReload and swipeRefreshLayout take turns on screen. showOrderControls shows
     * only the list, showLoadFailed shows only the retry panel, and clickReLoad shows only the
     * loading panel until the next load ends.
     */
    @InjectView(R.id.layout_fail_activity_orderstatus)
    LinearLayout viewReload;
    /**
     * The two failure lines are filled by the error callbacks of loadOrderStatus just before
     * showLoadFailed reveals the retry panel.
     */
    @InjectView(R.id.txtv_load_failed1)
    TextView failed1TV;
    @InjectView(R.id.txtv_load_failed2)
    TextView failed2TV;
    /**
     * -------------------------------------------------------------------------------------------------------
     * 加载提示控件结束
     * -------------------------------------------------------------------------------------------------------
     */
    /*底部的四个控件*/
    @InjectView(R.id.layout_bottom_activity_orderStatus)
    View bottomLL;
    /**
     * showOrderControls shows, hides, enables and labels each of the three bottom controls from
     * the matching OrderControl entry. A click on the refund or feedback button then dispatches on
     * that entry's action code.
     */
    @InjectView(R.id.btn_activity_orderStatus1)
    Button refundedBtn;/*退款Button*/
    @InjectView(R.id.btn_activity_orderStatus2)
    Button feedbackBtn;/*反馈Button*/
    @InjectView(R.id.btn_activity_orderStatus3)
    TextView complainTV;/*投诉*/

    /**
     * -------------------------------------------------------------------------------------------------------
     * 公共属性
     * -------------------------------------------------------------------------------------------------------
     */


    ModelAdapter<OrderStatus> adapter;
    /**
     * Ticker that lowers the static countDown once per second. It is created in initAdapter,
     * cancelled on pause and before each restart, and set to null in onDestroyView.
     */
    CountDownTimerUtil countDownTimer;

    /**
     * Puts the order id in the arguments Bundle, so it survives re-creation of the fragment.
     * onViewCreated and onResume copy it back into the static orderId.
     */
    public static OrderStatusFragment newInstance(int orderId) {
        OrderStatusFragment fragment = new OrderStatusFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ORDER_ID, orderId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * -------------------------------------------------------------------------------------------------------
     * 从Extra获取的数据
     * -------------------------------------------------------------------------------------------------------
     */
    private static final String ARG_ORDER_ID = "order_id";
    /**
     * These fields are static so the static OrderStatusHolder can read them as
     * OrderStatusFragment.orderId, orderDetail and countDown. Every instance of this fragment
     * shares one copy, so the last load to finish is what all rows see; onResume takes back its
     * own order id before it reloads, so a screen that comes to the front again shows and acts
     * on its own order.
     */
    static int orderId ;
	/**
     * -------------------------------------------------------------------------------------------------------
     * 通过网络获取的数据
     * -------------------------------------------------------------------------------------------------------
     */



    static OrderDetailStatus orderDetail;
    /**
     * Remaining time, lowered by one on each 1000 ms tick, so it is counted in seconds. -1 means
     * there is no countdown, and any value below zero makes the ticker cancel itself on its next
     * tick.
     */
    static int countDown;
    /**
     * Set when loadOrderStatus starts and cleared when a success or failure callback handles the
     * response. onResume skips its own reload while this is true, so a request already in flight
     * is not doubled.
     */
    boolean loading;/*是否正在加载订单状态*/


    @Override
    protected int getLayoutId() {
        return R.layout.frag_order_status;
    }

    /**
     * Order matters here. The adapter and the ticker must exist before loadOrderStatus, because
     * its success callback calls adapter.setItems and countDownTimer.cancel. countDown starts at
     * -1, so no pay timer shows until the server's value arrives. loadOrderStatus sets loading, so
     * the onResume that follows first creation does not send a second request.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        orderId =getArguments().getInt(ARG_ORDER_ID);
        countDown=-1;
        loading=false;
        initSwipeRefresh();
        initAdapter();
        loadOrderStatus();
    }
    /**
     * A pull reloads the same order. showOrderControls or showLoadFailed stops the spinner when
     * the load ends.
     */
    private void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_orange_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrderStatus();
            }
        });
    }

    /**
     * The adapter builds one OrderStatusHolder per row. The ticker spans 60 * 3600 * 1000 =
     * 216,000,000 ms, which is 60 hours, and fires every 1000 ms. Each tick lowers countDown by
     * one and rebinds the rows, so the pay row shows the new remaining time.
     */
    private void initAdapter() {
        adapter = new ModelAdapter<>(getActivity(), OrderStatusHolder.class);
        orderStatusLstv.setAdapter(adapter);
        /*每秒减少一次倒计时并刷新列表*/
        countDownTimer = new CountDownTimerUtil(60 * 3600 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A negative countDown means there is nothing to count, so the ticker stops
                // instead of running the full span. For example, if the server sends 90, ninety
                // ticks bring it to 0. At 0 showPayCountdown already hides the pay widgets. The
                // next tick makes it -1, and the tick after that cancels the ticker.
                if (countDown < 0) {
                    cancel();
                } else {
                    countDown--;
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                // Reached only if the whole 60-hour span runs out. Resetting to -1 and redrawing
                // hides the pay widgets.
                countDown = -1;
                adapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * Requests the status of the order held in the static orderId. On success it replaces
     * orderDetail and countDown, which every bound row reads, restarts the ticker only for a
     * positive countDown, and redraws the bottom controls. Either failure path fills the two
     * failure lines and shows the retry panel instead.
     */
    final void loadOrderStatus() {
        loading=true;
        // This read goes through getRestClientV3_0, while the order actions further down use
        // getRestClientV1_0.
        BriteriaApi.getRestClientV3_0().getOrderStatus(orderId, new BriteriaCallback(getActivity()){
            @Override
            public void onBodyOk(ResponseBody body) {
                // Once the user has left, the view and its timer are gone.
                if (getView() == null) {
                    return;
                }
                // orderDetail is assigned before adapter.setItems, so rows bound from the new list
                // read this order's shipping method, appraisal and help URL.
                orderDetail = body.getContentAs(OrderDetailStatus.class);
                countDown = orderDetail.getCountDown();
                adapter.setItems(orderDetail.getOrderStatus());
                // Cancelling before any restart makes each load count from the freshly fetched
                // value. A countDown of 0 or below leaves the ticker stopped.
                countDownTimer.cancel();
                if (countDown > 0) {/*大于0才开始*/
                    countDownTimer.start();
                }
                // showOrderControls reads the orderDetail just stored, and also stops the
                // pull-to-refresh spinner.
                showOrderControls();
                loading=false;
            }

            @Override
            public void handleError(ResponseBody body) {
                super.handleError(body);
                failed1TV.setText("据说请求数据不正确");
                failed2TV.setText("请稍后再试吧");
                showLoadFailed();
                loading=false;
            }

            @Override
            protected void onError(RetrofitError retrofitError) {
                super.onError(retrofitError);
                if(retrofitError.isNetworkError()) {
                    failed1TV.setText("网络异常");
                    failed2TV.setText("请检查您手机的网络状况");
                }else{
                    failed1TV.setText("据说这个页面挂掉了");
                    failed2TV.setText("请稍后再试吧");
                }
                showLoadFailed();
                loading=false;
            }
        });

    }
    /**
     * Hides both status panels, shows the list and stops the refresh spinner, then draws the
     * bottom bar. A null controls object, or a visible flag of 0, hides the whole bar. Otherwise
     * each of the three entries is drawn from its own flags.
     */
    final void showOrderControls() {
        viewLoading.setVisibility(View.GONE);
        viewReload.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setRefreshing(false);
        OrderControl orderControl = orderDetail.getControls();
        if (orderControl == null || 0 == orderControl.getVisible()) {
            bottomLL.setVisibility(View.GONE);
        } else {
            bottomLL.setVisibility(View.VISIBLE);
            // An entry shows unless its visible flag is 0. It is enabled with dark-blue text only
            // when its enable flag is exactly 1. For example, visible 1 with enable 2 gives a
            // button that shows but is gray and disabled.
            if (0 != orderControl.getRefunded().getVisible()) {
                if (1 == orderControl.getRefunded().getEnable()) {
                    refundedBtn.setTextColor(getResources().getColor(R.color.dark_blue));
                    refundedBtn.setEnabled(true);
                } else {
                    refundedBtn.setTextColor(getResources().getColor(R.color.gray));
                    refundedBtn.setEnabled(false);
                }
                // The refund and feedback buttons take their label from the server's text.
                refundedBtn.setText(orderControl.getRefunded().getText());
                refundedBtn.setVisibility(View.VISIBLE);
            } else {
                refundedBtn.setVisibility(View.GONE);
            }

            if (0 != orderControl.getFeedback().getVisible()) {
                if (1 == orderControl.getFeedback().getEnable()) {
                    feedbackBtn.setTextColor(getResources().getColor(R.color.dark_blue));
                    feedbackBtn.setEnabled(true);
                } else {
                    feedbackBtn.setTextColor(getResources().getColor(R.color.gray));
                    feedbackBtn.setEnabled(false);
                }
                feedbackBtn.setText(orderControl.getFeedback().getText());
                feedbackBtn.setVisibility(View.VISIBLE);
            } else {
                feedbackBtn.setVisibility(View.GONE);
            }
            // Unlike the two buttons above, the complaint control's label and icon are fixed in
            // code and chosen only by its enable flag. A disabled control shows the checked icon
            // and the already-complained text.
            if (0 != orderControl.getComplain().getVisible()) {
                if (1 == orderControl.getComplain().getEnable()) {
                    complainTV.setTextColor(getResources().getColor(R.color.dark_blue));
                    complainTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_tousu, 0, 0, 0);
                    complainTV.setText("去投诉");
                    complainTV.setEnabled(true);
                } else {
                    complainTV.setTextColor(getResources().getColor(R.color.gray));
                    complainTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_tousu_checked, 0, 0, 0);
                    complainTV.setText("已投诉");
                    complainTV.setEnabled(false);
                }

                complainTV.setVisibility(View.VISIBLE);
            } else {
                complainTV.setVisibility(View.GONE);
            }

        }
    }



    /**
     * -------------------------------------------------------------------------------------------------------
     * 加载失败控件的操作区初
     * -------------------------------------------------------------------------------------------------------
     */
    @OnClick(R.id.btn_load_fail_reload)
    void clickReLoad() {
        // Swaps the retry panel for the loading panel before reloading. The list stays hidden
        // until showOrderControls runs.
        viewReload.setVisibility(View.GONE);
        viewLoading.setVisibility(View.VISIBLE);
        loadOrderStatus();
    }

    /**
     * Also hides the list and the bottom bar, so no action can be pressed against a failed load.
     * Stopping the spinner covers failures of loads started by a pull.
     */
    final void showLoadFailed() {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setVisibility(View.GONE);
        viewLoading.setVisibility(View.GONE);
        bottomLL.setVisibility(View.GONE);
        viewReload.setVisibility(View.VISIBLE);
    }
    /**
     * -------------------------------------------------------------------------------------------------------
     * 加载失败控件的操作区末
     * -------------------------------------------------------------------------------------------------------
     */



	/*-------------------------------------------------
     *-------------------订单操作Start-----------------
     *-------------------------------------------------
     */

    @OnClick(R.id.btn_activity_orderStatus1)
    void clickRefundedBtn() {
        // Dispatches on the server's action code for this button. 11 asks for confirmation before
        // cancelOrder. 12 and 13 open the refund dialog without and with the hotline choice. 14
        // offers a fixed number on the left and the order's contact numbers on the right. Any
        // other code does nothing.
        switch (orderDetail.getControls().getRefunded().getAction()) {
            case 11:/*取消订单*/
                DialogUtils.showCancelOrderDialog(getActivity(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        cancelOrder();
                    }
                });
                break;
            case 12:
                showRefundDialog(false);
                break;
            case 13:
                showRefundDialog(true);
                break;
            case 14:
                DialogUtils.showApplyRefundDialog(getActivity(), new DialogUtils.LeftRightBtnListener() {
                    @Override
                    public void onLeftClick() {
                        PhoneUtil.callSysPhoneUI(getActivity(), "4000000000");
                    }

                    @Override
                    public void onRightClick() {
                        callContactPhone();
                    }
                });
                break;
        }
    }

    /**
     * Builds an untitled dialog from dlg_order_refund. The call and cancel buttons behave the same
     * in both modes. Only the main button changes: with hotline it dials a fixed number, without
     * it cancels the order at once. Each of the three buttons dismisses the dialog after acting.
     */
    private void showRefundDialog(boolean hotline) {
        final Dialog dialog = new Dialog(getActivity());
        View refundView = View.inflate(getActivity(), R.layout.dlg_order_refund, null);
        Button goRefundBtn = (Button) refundView.findViewById(R.id.btn_dlg_refund_goon);
        refundView.findViewById(R.id.btn_dlg_refund_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callContactPhone();
                dialog.dismiss();
            }
        });
        refundView.findViewById(R.id.btn_dlg_refund_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        if (hotline) {
            goRefundBtn.setText("联系客服");
            goRefundBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhoneUtil.callSysPhoneUI(getActivity(), "4000000000");
                    dialog.dismiss();
                }
            });
        } else {
            goRefundBtn.setText("直接退单");
            goRefundBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelOrder();
                    dialog.dismiss();
                }
            });
        }
        // Android requires window features to be requested before setContentView, or it throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(refundView);
        dialog.show();
        // The window width is set from a dimension resource once the dialog is showing.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = getResources().getDimensionPixelOffset(R.dimen.width_dlg_order_refund);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Does nothing when no order is loaded or its contact list is empty. A single number is
     * dialled directly, and two or more are offered in a chooser. For example, with three numbers
     * the array holds all three in list order, and tapping the second item dials index 1.
     */
    final void callContactPhone() {
        if (orderDetail != null) {
            int phoneCount = orderDetail.getContactPhone().size();
            if (0 != phoneCount) {
                if (1 == phoneCount) {
                    PhoneUtil.callSysPhoneUI(getActivity(), orderDetail.getContactPhone().get(0));
                } else if (1 < phoneCount) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("请选择一个号码");
                    final String[] ss = new String[phoneCount];
                    for (int i = 0; i < ss.length; i++) {
                        ss[i] = orderDetail.getContactPhone().get(i);
                    }
                    builder.setItems(ss, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            PhoneUtil.callSysPhoneUI(getActivity(), ss[i]);
                        }
                    });
                    builder.show();
                }
            }
        }
    }

    /**
     * Sends the cancel request with a wait dialog shown. A success reloads the status, and so does
     * an error reported in the response body, so the screen shows the order's state from the
     * server either way.
     */
    final void cancelOrder() {
        BriteriaApi.getRestClientV1_0().cancelOrder(
                orderId,
                new BriteriaCallback(getActivity(), WaitDialogs.show(getActivity(), false), true) {
                    @Override
                    public void onBodyOk(ResponseBody body) {
                        refreshOrderStatus();
                    }

                    @Override
                    public void handleError(ResponseBody body) {
                        super.handleError(body);
                        refreshOrderStatus();
                    }
                }
        );
    }

    /**
     * -------------------------------------------------------------------------------------------------------
     * 订单操作 区 末
     * -------------------------------------------------------------------------------------------------------
     */
    /**
     * -------------------------------------------------------------------------------------------------------
     * 订单反馈 区 初
     * -------------------------------------------------------------------------------------------------------
     */

    @OnClick(R.id.btn_activity_orderStatus2)
    void clickFeedbackBtn() {
        // Action 21 sends a reminder. Action 22 opens the delay dialog, which lets the user
        // complain or call the getDmPhone number. Other codes are ignored.
        switch (orderDetail.getControls().getFeedback().getAction()) {
            case 21:/*催单*/
                remindOrder();
                break;
            case 22:
                showComplainDialog();
                break;
        }
    }

    /**
     * -------------------------------------------------------------------------------------------------------
     * 订单投诉 区 初
     * -------------------------------------------------------------------------------------------------------
     */

    @OnClick(R.id.btn_activity_orderStatus3)
    void complainOrder() {
        // Opens the complaint-type screen for the static orderId. Nothing reloads here; the reload
        // comes from onResume when this screen is back in front.
        startActivity(OrderComplainTypeActivity.createIntent(getActivity(), orderId));/*去投诉*/
    }



    /**
     * -------------------------------------------------------------------------------------------------------
     * 订单异常相关网络请求 区 初
     * -------------------------------------------------------------------------------------------------------
     */



    /* 催单 */
    private void remindOrder() {
        // Disabling the button first blocks repeat taps while the request runs. A success shows a
        // toast and reloads, which lets showOrderControls set the button's state again. Either
        // failure re-enables the button without reloading.
        feedbackBtn.setEnabled(false);
        BriteriaApi.getRestClientV1_0()
                .remindOrder(
                        orderId,
                        new BriteriaCallback(getActivity(), WaitDialogs.showDefault(getActivity()), true) {
                            @Override
                            public void onBodyOk(ResponseBody body) {
                                Toasts.longToastNew(getActivity(), "催单消息已送达", R.drawable.toast_wrong);
                                refreshOrderStatus();
                            }

                            @Override
                            public void handleError(ResponseBody body) {
                                super.handleError(body);
                                feedbackBtn.setEnabled(true);
                            }

                            @Override
                            protected void onError(RetrofitError retrofitError) {
                                super.onError(retrofitError);
                                feedbackBtn.setEnabled(true);
                            }
                        });

    }


    /**
     * The left choice files a complaint and, on success, reloads the status and shows the received
     * dialog. The right choice dials the getDmPhone number of the loaded order.
     */
    private void showComplainDialog() {
        DialogUtils.showCourierDelayDialog(getActivity(), new DialogUtils.LeftRightBtnListener() {
            @Override
            public void onLeftClick() {
                // Same guard as remindOrder: the button stays disabled until either a failure
                // re-enables it or the refresh redraws the controls.
                feedbackBtn.setEnabled(false);
                BriteriaApi.getRestClientV1_0()
                        .complainOrder(
                                orderId,
                                new BriteriaCallback(getActivity(), WaitDialogs.showDefault(getActivity()), true) {
                                    @Override
                                    public void onBodyOk(ResponseBody body) {
                                        // The reload is started before the dialog opens, so the
                                        // status refreshes behind it.
                                        refreshOrderStatus();
                                        DialogUtils.showComplaintReceivedDialog(getActivity());
                                    }

                                    @Override
                                    public void handleError(ResponseBody body) {
                                        super.handleError(body);
                                        feedbackBtn.setEnabled(true);
                                    }

                                    @Override
                                    protected void onError(RetrofitError retrofitError) {
                                        super.onError(retrofitError);
                                        feedbackBtn.setEnabled(true);
                                    }
                                });
            }

            @Override
            public void onRightClick() {
                PhoneUtil.callSysPhoneUI(getActivity(), orderDetail.getDmPhone());
            }
        });
    }

    /**
     * Logs event 45002 when the fragment becomes visible while attached. onResume logs the same
     * event when the fragment resumes while marked visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isAdded()) {
            PaiLogClient.logAction("45002", "");
        }
    }

    /**
     * Resets the shared static orderId from this fragment's own arguments before any reload, then
     * skips the reload while a load is still running.
     */
    @Override
    public void onResume() {
        super.onResume();
        orderId = getArguments().getInt(ARG_ORDER_ID);
        if(!loading){
            refreshOrderStatus();
        }
        if (getUserVisibleHint()) {
            PaiLogClient.logAction("45002", "");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // countDown is shared with a status screen opened over this one, which counts it down
        // itself. The reload in onResume starts this timer again.
        countDownTimer.cancel();
    }

    /**
     * Shows the spinner for loads not started by a pull, such as after an order action or on
     * resume. showOrderControls or showLoadFailed stops it.
     */
    final void refreshOrderStatus() {
        swipeRefreshLayout.setRefreshing(true);
        loadOrderStatus();
    }

    /**
     * Cancels and drops the ticker, so no tick touches the adapter after the views are gone. The
     * null check lets a second call pass without effect.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Binds one status row. The connecting lines, the divider and the single action widget are
     * chosen from the row's position and status code. Shared order data is read from the
     * fragment's static fields.
     */
    @ItemViewId(R.layout.item_abc)
    public static class OrderStatusHolder extends ModelAdapter.ViewHolder<OrderStatus> {
        @InjectView(R.id.imgLineTop)
        View lineUp;/*状态前的竖线是分段*/
        @InjectView(R.id.imgStatus)
        ImageView orderStatusIV;
        @InjectView(R.id.lineBottom)
        View lineDown;
        @InjectView(R.id.textTitle)
        TextView statusDescTV;
        @InjectView(R.id.defaultCat)
        TextView statusInfoTV;
        @InjectView(R.id.displayInfo)
        TextView timeTV;
        /**
         * ------------------------------------------------------------------------------------------------------
         * 以下是状态说明下的控件
         * ------------------------------------------------------------------------------------------------------
         **/
        @InjectView(R.id.imgAward)
        ImageView orderCallIV;
        @InjectView(R.id.imgHot)
        TextView payTV;
        @InjectView(R.id.textPrice)
        TextView leftPayTimeTV;
        @InjectView(R.id.textDistance)
        TextView statusInfoEmTV;
        @InjectView(R.id.ripple_adapter_commodity)
        TextView evaluateTV;/*评价*/
        /**
         * ------------------------------------------------------------------------------------------------------
         * 分隔线
         * ------------------------------------------------------------------------------------------------------
         **/
        @InjectView(R.id.lineDivider)
        View divider;
        @InjectView(R.id.clickRefund)
        TextView clickRefundTV;


        /**
         * Taken from the row view's context in init and used to start screens and build dialogs.
         * The cast requires the rows to be inflated with an Activity context, which the adapter
         * gets from getActivity().
         */
        Activity activity;
        /**
         * The last status bound to this row. callPhone reads it to choose which number to dial.
         */
        private OrderStatus status;




        @Override
        public void init(View view) {
            super.init(view);
            activity = (Activity) view.getContext();


        }

        /**
         * The position comes from the adapter's lookup of the item itself. Example with three
         * rows: row 0 hides the upper line, row 2 hides the lower line and the divider, and row 1
         * shows both lines. A single row hides both lines and the divider.
         */
        public void bindStatus(OrderStatus item, ModelAdapter<OrderStatus> adapter) {
            this.status = item;
            int position = adapter.getPosition(item);
            divider.setVisibility((position == adapter.getCount() - 1) ? View.GONE : View.VISIBLE);
            if (1 == adapter.getCount()) {
                lineUp.setVisibility(View.INVISIBLE);
                lineDown.setVisibility(View.INVISIBLE);
            } else if (position == 0) {
                lineUp.setVisibility(View.INVISIBLE);
                lineDown.setVisibility(View.VISIBLE);
            } else if (adapter.getCount() == position + 1) {
                lineUp.setVisibility(View.VISIBLE);
                lineDown.setVisibility(View.INVISIBLE);
            } else {
                lineUp.setVisibility(View.VISIBLE);
                lineDown.setVisibility(View.VISIBLE);
            }

            statusDescTV.setText(item.getStatusDesc());
            timeTV.setText(item.getTime());

            // TextUtils.isEmpty treats null as empty. Hiding the view then keeps a recycled row
            // from showing the previous item's text.
            if (TextUtils.isEmpty(item.getStatusInfoEm())) {
                statusInfoEmTV.setVisibility(View.GONE);
            } else {
                statusInfoEmTV.setText(item.getStatusInfoEm());
                statusInfoEmTV.setVisibility(View.VISIBLE);
            }


            if (TextUtils.isEmpty(item.getStatusInfo())) {
                statusInfoTV.setVisibility(View.GONE);
            } else {
                statusInfoTV.setText(item.getStatusInfo());
                statusInfoTV.setVisibility(View.VISIBLE);
            }

            // Each listed status code sets the icon and one action layout. A code not listed here
            // leaves the icon and action widgets as the recycled row last had them.
            switch (item.getOrderStatus()) {
                case 0:
                    orderStatusIV.setImageResource(R.drawable.icon_order_status_getgoods);
                    hideActions();
                    break;
                case 1:
                    orderStatusIV.setImageResource(R.drawable.icon_order_status_addpark);
                    showCallOnly();
                    break;
                case 2:
                    orderStatusIV.setImageResource(R.drawable.humblebee_select);
                    hideActions();
                    break;
                case 3:
                    // Case 3 depends on the shipping method. Method 2 shows the call button, which
                    // dials getDmPhone. Method 1 uses the same icon as case 1 with no actions. Any
                    // other method changes no icon and only hides the actions.
                    if (2 == OrderStatusFragment.orderDetail.getShippingMethod()) {
                        orderStatusIV.setImageResource(R.drawable.icon_order_status_maozi);
                        showCallOnly();
                    } else {

                        if (1 == OrderStatusFragment.orderDetail.getShippingMethod()) {
                            orderStatusIV.setImageResource(R.drawable.icon_order_status_addpark);
                        }
                        hideActions();
                    }
                    break;
                case 4:
                    orderStatusIV.setImageResource(R.drawable.icon_order_status_evaluate);
                    showEvaluate();
                    break;
                case 5:
                case 6:
                    orderStatusIV.setImageResource(R.drawable.icon_order_status_finish);
                    hideActions();
                    break;
                case 10:
                    orderStatusIV.setImageResource(R.drawable.icon_order_status_waiting);
                    hideActions();
                    break;
                case 901:
                    orderStatusIV.setImageResource(R.drawable.icon_order_status);
                    hideActions();
                    break;
                case 902:
                    orderStatusIV.setImageResource(R.drawable.icon_order_status_success);
                    hideActions();
                    break;
                case 903:
                    orderStatusIV.setImageResource(R.drawable.icon_order_status_refuse);
                    // The refund help link is offered only when the order has a help URL;
                    // clickRefund opens that URL.
                    if (TextUtils.isEmpty(OrderStatusFragment.orderDetail.getRefundHelpUrl())) {
                        hideActions();
                    } else {
                        showRefundOnly();
                    }
                    break;
                case 999:
                    orderStatusIV.setImageResource(R.drawable.icon_order_status);
                    // Case 999 is the only case that can show the pay widgets, and
                    // showPayCountdown shows them only while the shared countdown is positive.
                    showPayCountdown();
                    break;
                case 1000:
                    orderStatusIV.setImageResource(R.drawable.icon_order_status);
                    showCallOnly();
                    break;
                case 1001:
                    orderStatusIV.setImageResource(R.drawable.icon_order_status_maozi);
                    showCallOnly();
                    break;
            }
        }

        /**
         * Each of the five action helpers sets all five action widgets. Whichever helper runs
         * therefore fully replaces the previous binding's action state.
         */
        private void hideActions() {
            orderCallIV.setVisibility(View.GONE);
            payTV.setVisibility(View.GONE);
            leftPayTimeTV.setVisibility(View.GONE);
            evaluateTV.setVisibility(View.GONE);
            clickRefundTV.setVisibility(View.GONE);
        }

        private void showRefundOnly() {
            orderCallIV.setVisibility(View.GONE);
            payTV.setVisibility(View.GONE);
            leftPayTimeTV.setVisibility(View.GONE);
            evaluateTV.setVisibility(View.GONE);
            clickRefundTV.setVisibility(View.VISIBLE);
        }

        /**
         * An appraisal value of 0 draws the active evaluate style. Any other value draws the gray,
         * already-evaluated style.
         */
        private void showEvaluate() {
            if(OrderStatusFragment.orderDetail.getAppraisal() == 0){
                evaluateTV.setText("评价");
                evaluateTV.setTextColor(activity.getResources().getColor(R.color.white));
                evaluateTV.setBackgroundResource(R.drawable.btn_order_status_evaluate);
            }else{
                evaluateTV.setText("已评价");
                evaluateTV.setTextColor(activity.getResources().getColor(R.color.btn_gray));
                evaluateTV.setBackgroundResource(R.drawable.btn_order_status_evaluated);
            }
            orderCallIV.setVisibility(View.GONE);
            payTV.setVisibility(View.GONE);
            leftPayTimeTV.setVisibility(View.GONE);
            clickRefundTV.setVisibility(View.GONE);
            evaluateTV.setVisibility(View.VISIBLE);
        }

        private void showCallOnly() {
            orderCallIV.setVisibility(View.VISIBLE);
            payTV.setVisibility(View.GONE);
            leftPayTimeTV.setVisibility(View.GONE);
            evaluateTV.setVisibility(View.GONE);
            clickRefundTV.setVisibility(View.GONE);
        }

        /**
         * Runs on every tick, because each tick calls notifyDataSetChanged, so the text is rebuilt
         * each second through Utils.appendClockTime. At 0 or below both pay widgets hide, and the
         * pay action goes away when the time runs out.
         */
        private void showPayCountdown() {
            if (OrderStatusFragment.countDown > 0) {
                leftPayTimeTV.setText(Utils.appendClockTime("还剩", OrderStatusFragment.countDown));
                leftPayTimeTV.setVisibility(View.VISIBLE);
                payTV.setVisibility(View.VISIBLE);
            } else {
                leftPayTimeTV.setVisibility(View.GONE);
                payTV.setVisibility(View.GONE);
            }
            orderCallIV.setVisibility(View.GONE);
            evaluateTV.setVisibility(View.GONE);
            clickRefundTV.setVisibility(View.GONE);
        }

        @OnClick(R.id.imgHot)
        void payOrder() {

            // Opens payment for the static orderId of the order last loaded.
            activity.startActivity(OrderPayActivity.createIntent(activity, OrderStatusFragment.orderId));

        }

        @OnClick(R.id.imgAward)
        void callPhone() {
            // Statuses 3 and 1001 dial the getDmPhone number. All other statuses use the order's
            // contact list: one number is dialled directly, several are offered in a chooser, and
            // an empty list does nothing.
            if (3 == status.getOrderStatus() || 1001 == status.getOrderStatus()) {
                PhoneUtil.callSysPhoneUI(activity, OrderStatusFragment.orderDetail.getDmPhone());
            } else {
                int phoneCount = OrderStatusFragment.orderDetail.getContactPhone().size();
                if (0 != phoneCount) {
                    if (1 == phoneCount) {
                        PhoneUtil.callSysPhoneUI(activity, OrderStatusFragment.orderDetail.getContactPhone().get(0));
                    } else if (1 < phoneCount) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("请选择一个号码");
                        final String[] ss = new String[phoneCount];
                        for (int i = 0; i < ss.length; i++) {
                            ss[i] = OrderStatusFragment.orderDetail.getContactPhone().get(i);
                        }
                        builder.setItems(ss, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                PhoneUtil.callSysPhoneUI(activity, ss[i]);
                            }
                        });
                        builder.show();
                    }
                }
            }
        }

        @OnClick(R.id.ripple_adapter_commodity)
        void evaluateOrder() {
            // A positive appraisal opens the evaluated-order screen. Zero or below opens the
            // evaluate screen.
            if(OrderStatusFragment.orderDetail.getAppraisal() > 0){
                activity.startActivity(OrderEvaluatedActivity.createIntent(activity,OrderStatusFragment.orderId));
            }else{
                activity.startActivity(EvaluateOrderActivity.newIntent(activity,OrderStatusFragment.orderId));
            }

        }

        @OnClick(R.id.clickRefund)
        void clickRefund() {
            // showRefundOnly reveals this link only for status 903 with a non-empty help URL.
            activity.startActivity(WebViewActivity.newIntent(activity, OrderStatusFragment.orderDetail.getRefundHelpUrl()));
        }

        @Override
        public void update(OrderStatus orderStatus, ModelAdapter<OrderStatus> modelAdapter) {
            bindStatus(orderStatus, modelAdapter);
        }
    }
}
