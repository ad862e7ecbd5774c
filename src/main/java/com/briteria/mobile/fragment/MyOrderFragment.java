/*
 * Shows the logged-in user's orders as a paged, pull-to-refresh list, with per-order countdowns
 * and action buttons. The first load is lazy and runs from setUserVisibleHint once the fragment is
 * visible. Later loads come from onResume when the static needRefresh flag is set, from local
 * broadcasts, or from the RefreshLayout's refresh and load-more callbacks, and all of them go
 * through loadOrders with pageNo choosing the page. A successful response fills the adapter,
 * records countdowns in the static countDowns map and starts a one-second timer that decrements
 * them and redraws the rows. OrderHolder renders each Order, reads countDowns while binding, and
 * either sets needRefresh or broadcasts update_order so the fragment reloads after an action.
 */
package com.briteria.mobile.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.velvafen.mobile.library.base.BaseFragment;
import com.velvafen.mobile.library.pojo.ResponseBody;
import com.velvafen.mobile.library.utils.CountDownTimerUtil;
import com.velvafen.mobile.library.view.CircleImageView;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.myinfo.GetCaptchaActivity;
import com.briteria.mobile.activity.order.EvaluateOrderActivity;
import com.briteria.mobile.activity.order.OrderDetailActivity;
import com.briteria.mobile.activity.order.OrderEvaluatedActivity;
import com.briteria.mobile.activity.order.OrderPayActivity;
import com.briteria.mobile.activity.shop.SupplierInfoActivity;
import com.briteria.mobile.entity.LogObject;
import com.briteria.mobile.http.BriteriaApi;
import com.briteria.mobile.http.BriteriaCallback;
import com.briteria.mobile.pojo.Order;
import com.briteria.mobile.pojo.OrderGoodsDetail;
import com.briteria.mobile.pojo.PaiInfo;
import com.briteria.mobile.utils.DialogUtils;
import com.briteria.mobile.utils.PaiLogClient;
import com.briteria.mobile.utils.Utils;
import com.briteria.mobile.utils.WaitDialogs;
import com.briteria.mobile.view.RefreshLayout;
import com.squareup.picasso.Picasso;
import com.pelbeza.commons.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;
import com.pelbeza.commons.tools.Arrays;
import com.pelbeza.commons.tools.PhoneUtil;

import retrofit.RetrofitError;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 我订单界面
 *
 */
public class MyOrderFragment extends BaseFragment {
    /**
     * Static so that item clicks and OrderHolder actions can request a reload. onResume reads it,
     * and reloadOrders and refreshOrders clear it.
     */
    static boolean needRefresh;
    /**
     * Maps order id to remaining countdown ticks. It is static so the static OrderHolder can read
     * it while binding a row. initState replaces it each time the view is created, and both the
     * timer and loadOrders change it.
     */
    static HashMap<Integer, Integer> countDowns;

    ModelAdapter<Order> orderAdapter;
    CountDownTimerUtil countDownTimer;
    /**
     * True from view creation until the fragment first becomes visible. While it is true,
     * broadcasts are ignored and setUserVisibleHint performs the first load.
     */
    boolean pendingFirstLoad;
    /**
     * The next page to request, starting at 1. A successful load advances it only when more pages
     * remain, so load-more asks for the page after the last one shown.
     */
    int pageNo;

    @InjectView(R.id.title) TextView titleTV;
    @InjectView(R.id.lstv_my_order) ListView myOrderLstv;
    @InjectView(R.id.tv_empty) TextView emptyTV;
    @InjectView(R.id.ll_login) LinearLayout loginLL;

    @InjectView(R.id.refresh_layout) RefreshLayout refreshLayout;
    @InjectView(R.id.view_loading) LinearLayout viewLoading;
    @InjectView(R.id.view_reload) LinearLayout viewReload;
    @InjectView(R.id.failed1) TextView failed1TV;
    @InjectView(R.id.failed2) TextView failed2TV;

    public static MyOrderFragment newInstance() {
        return new MyOrderFragment();
    }

    @Override protected int getLayoutId() { return R.layout.fragment_myorder; }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set here because a recreated view starts empty and must load again the next time it
        // becomes visible.
        pendingFirstLoad = true;
        needRefresh = false;
        titleTV.setText("订单");

        // initState must run first because it creates countDowns and the timer. initAdapter then
        // builds the adapter that initRefreshLayout hands to the refresh layout.
        initState();
        initAdapter();

        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("update_order");
        intentfilter.addAction("login");
        // Unregistered in onDestroyView.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, intentfilter);
    }

    private void initAdapter() {
        orderAdapter = new ModelAdapter<Order>(getActivity(), OrderHolder.class);
        initRefreshLayout();
    }

    private void initState() {
        pageNo = 1;
        countDowns = new HashMap<Integer, Integer>();
        // Runs for 3600000 * 60 = 216000000 ms, which is 60 hours, and ticks every 1000 ms. It is
        // also stopped by cancel when countDowns is empty, by loadOrders before each new result,
        // and in onDestroyView.
        countDownTimer = new CountDownTimerUtil(3600000 * 60, 1000) {
            @Override public void onTick(long millisUntilFinished) {
                if (countDowns.isEmpty()) {
                    cancel();
                } else {
                    boolean refresh = false;
                    Iterator<Map.Entry<Integer, Integer>> iter = countDowns.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<Integer, Integer> entry = iter.next();
                        // Each tick subtracts one from every entry, and an entry at 1 or below is
                        // removed instead. For example, 3 becomes 2, then 1, and is removed on the
                        // third tick. Any removal in a tick triggers a single refreshOrders,
                        // reloading the list from page 1.
                        if (entry.getValue() <= 1) {
                            iter.remove();
                            refresh = true;
                        } else {
                            // Replacing the value of an existing key during iteration is not a
                            // structural change to the HashMap, so the iterator stays valid. Only
                            // removals go through iter.remove.
                            countDowns.put(entry.getKey(), entry.getValue() - 1);
                        }
                    }
                    if (refresh) {
                        refreshOrders();
                    }
                }
                // Redraws on every tick so each visible row's leftPayTimeTV shows the new value
                // from countDowns.
                orderAdapter.notifyDataSetChanged();
            }

            @Override public void onFinish() {
                countDowns.clear();
                orderAdapter.notifyDataSetChanged();
            }
        };
    }

    final void loadOrders() {
        BriteriaApi.getRestClientV1_0().getOrderList(pageNo, new BriteriaCallback(getActivity()) {
            @Override public void onBodyOk(final ResponseBody body) {
                // Once the user has left, the view and its timer are gone.
                if (getView() == null) {
                    return;
                }
                // Stopped before the delayed update so it cannot tick while countDowns is cleared
                // and refilled. It restarts below only if any countdown remains.
                countDownTimer.cancel();
                // The result is applied 500 ms later. By then the fragment may be detached or its
                // activity finishing, which the first check in run handles by returning.
                refreshLayout.postDelayed(new Runnable() {
                    @Override public void run() {
                        if (!isAdded() || getActivity().isFinishing()) {
                            return;
                        }

                        List<Order> orders = body.getContentChildsAs("orders", Order.class);
                        int pageAmount = body.getContentAsObject().optInt("pageAmount");
                        // A first page replaces the whole list, so old countdowns are dropped.
                        // Later pages only add their own.
                        if (1 == pageNo) {
                            countDowns.clear();
                        }
                        for (Order order : orders) {
                            // Only orders with a positive countdown are tracked. An id seen again
                            // on a later page overwrites the earlier value.
                            if (order.getCountDown() > 0) {
                                countDowns.put(order.getOrderId(), order.getCountDown());
                            }
                        }

                        if (1 == pageNo) {
                            orderAdapter.setItems(orders);
                            if (orders.isEmpty()) {
                                emptyTV.setVisibility(View.VISIBLE);
                            } else {
                                emptyTV.setVisibility(View.GONE);
                            }
                        } else if (!Arrays.isEmpty(orders)) {
                            orderAdapter.addItems(orders);
                        }
                        // Example with pageAmount 3: page 1 sets pageNo to 2 and enables
                        // load-more, page 2 sets it to 3, and page 3 disables load-more, leaving
                        // pageNo at 3. A missing pageAmount reads as 0 through optInt, which
                        // disables load-more.
                        if (pageNo < pageAmount) {
                            refreshLayout.setEnableLoadMore(true);
                            pageNo++;
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                        }
                        showOrderList();
                        if (!countDowns.isEmpty()) {
                            countDownTimer.start();
                        }
                    }
                }, 500);
            }

            @Override public void handleError(ResponseBody body) {
                super.handleError(body);
                // After the base class's handling, error code "5" leaves the current view as it
                // is. Any other code shows the reload panel with a generic message.
                if (!"5".equals(body.getErrorCode())) {
                    failed1TV.setText("据说请求数据不正确");
                    failed2TV.setText("请稍后再试吧");
                    showReloadView();
                }
            }

            @Override protected void onError(RetrofitError error) {
                super.onError(error);
                // Network failures and other errors get different messages, but both end on the
                // reload panel, whose button calls clickReload.
                if (error.isNetworkError()) {
                    failed1TV.setText("网络异常");
                    failed2TV.setText("请检查您手机的网络状况");
                } else {
                    failed1TV.setText("据说这个页面挂掉了");
                    failed2TV.setText("请稍后再试吧");
                }
                showReloadView();
            }
        });
    }

    /**
     * A full reload that starts again at page 1 and shows the loading panel instead of the swipe
     * spinner.
     */
    @OnClick(R.id.btn_reload) void clickReload() {
        reloadOrders();
    }

    private void initRefreshLayout() {
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light);
        // Pull-to-refresh starts again at page 1 while the list stays visible. Load-more reuses
        // the current pageNo, which loadOrders has already moved to the next page.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                pageNo = 1;
                loadOrders();
            }
        });

        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override public void onLoad() {
                loadOrders();
            }
        });
        refreshLayout.attachListView(myOrderLstv, orderAdapter);
        // Load-more starts off and is turned on only by a load whose page is below pageAmount.
        refreshLayout.setEnableLoadMore(false);
    }

    @OnItemClick(R.id.lstv_my_order)
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click positions include list headers, so the header count is subtracted and the result
        // is bounds-checked against the adapter before indexing.
        int pos = position - myOrderLstv.getHeaderViewsCount();
        if (pos >= 0 && pos < orderAdapter.getCount()) {
            if (orderAdapter.getItem(pos) == null) {
                return;
            }
            Order targetOrder = orderAdapter.getItems().get(pos);
            // 32: "去评价"
            needRefresh = (0 != targetOrder.getPhaseStatus() ||
                            targetOrder.getAction().contains(32));
            getActivity().startActivity(OrderDetailActivity.createIntent(getActivity(),
                                                                         targetOrder.getOrderId(), 2));
        }
    }

    /**
     * Drives the lazy first load. The first time the fragment is both visible and added, it loads
     * orders when logged in and shows the login panel otherwise. The page-view log is sent on
     * every change to visible.
     */
    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isAdded()) {
            if (pendingFirstLoad) {
                pendingFirstLoad = false;
                if (PaiInfo.isLogin()) {
                    reloadOrders();
                } else {
                    showLoginView();
                }
            }
            PaiLogClient.logAction("45001", "");
        }
    }

    @Override public void onResume() {
        super.onResume();
        // A logged-out user always sees the login panel on resume. Otherwise a pending needRefresh
        // is served by refreshOrders, which keeps the list on screen.
        if (!PaiInfo.isLogin()) {
            showLoginView();
        } else if (needRefresh) {
            refreshOrders();
        }
        if (getUserVisibleHint()) {
            PaiLogClient.logAction("45001", "");
        }
    }

    /**
     * showLoginView, showLoadingView, showReloadView and showOrderList each leave exactly one of
     * four views visible: the login panel, the loading panel, the reload panel or the list
     * container. resetRefresh stops any spinner and hides the list for the three non-list states.
     */
    private void showLoginView() {
        resetRefresh();
        viewReload.setVisibility(View.GONE);
        viewLoading.setVisibility(View.GONE);
        emptyTV.setVisibility(View.GONE);
        loginLL.setVisibility(View.VISIBLE);
    }

    private void showLoadingView() {
        resetRefresh();
        viewReload.setVisibility(View.GONE);
        loginLL.setVisibility(View.GONE);
        emptyTV.setVisibility(View.GONE);
        viewLoading.setVisibility(View.VISIBLE);
    }

    /**
     * emptyTV is not changed here because loadOrders has already set it from whether the first
     * page was empty.
     */
    final void showOrderList() {
        loginLL.setVisibility(View.GONE);
        viewReload.setVisibility(View.GONE);
        viewLoading.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        refreshLayout.finishLoading();
        refreshLayout.setVisibility(View.VISIBLE);
    }

    final void showReloadView() {
        resetRefresh();
        emptyTV.setVisibility(View.GONE);
        loginLL.setVisibility(View.GONE);
        viewLoading.setVisibility(View.GONE);
        viewReload.setVisibility(View.VISIBLE);
    }

    private void resetRefresh() {
        refreshLayout.setRefreshing(false);
        refreshLayout.finishLoading();
        refreshLayout.setVisibility(View.GONE);
    }

    /**
     * Differs from refreshOrders only in what the user sees. This one hides the list behind the
     * loading panel, while refreshOrders keeps the list and shows the swipe spinner. Both clear
     * needRefresh and start again at page 1.
     */
    final void reloadOrders() {
        needRefresh = false;
        pageNo = 1;
        showLoadingView();
        loadOrders();
    }

    final void refreshOrders() {
        needRefresh = false;
        pageNo = 1;
        refreshLayout.setRefreshing(true);
        loadOrders();
    }

    @OnClick(R.id.btn_login) void login() {
        startActivity(GetCaptchaActivity.newIntent(getActivity()));
    }

    /**
     * Cancelling the timer here stops ticks that would keep calling notifyDataSetChanged on the
     * adapter after the view is destroyed.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored while the fragment is hidden and before its first load. A
            // login broadcast reloads behind the loading panel, because the screen may be showing
            // the login panel. An update_order broadcast refreshes the list in place.
            if (!isVisible()) {
                return;
            }
            if (!pendingFirstLoad) {
                if ("login".equals(intent.getAction())) {
                    reloadOrders();
                } else {
                    refreshOrders();
                }
            }
        }
    };

    /**
     * Row holder for the item_myorder layout. init sets up per-holder state from the row view, and
     * update rebinds it to an Order. The cached order fields therefore describe the last bound
     * order, and the button handlers act on that order.
     */
    @ItemViewId(R.layout.item_myorder)
    public static class OrderHolder extends ModelAdapter.ViewHolder<Order> {
        @InjectView(R.id.tv_order_status) TextView orderStatusTV;
        @InjectView(R.id.tv_left_pay_time) TextView leftPayTimeTV;
        @InjectView(R.id.tv_order_time) TextView orderTimeTV;
        @InjectView(R.id.lv_shop_logo) CircleImageView logoIV;
        @InjectView(R.id.tv_shop_name) TextView shopNameTV;
        @InjectView(R.id.tv_price) TextView priceTV;
        @InjectView(R.id.tv_goodsname) TextView goodsNameTV;
        @InjectView(R.id.ll_bottom_view) View bottomView;
        @InjectView(R.id.btn_first_action) TextView firstActionTV;
        @InjectView(R.id.btn_second_action) TextView secondActionTV;

        Activity activity;
        /**
         * Maps action codes from Order.getAction to button labels. Codes 11 and 12 share a label,
         * and a code missing from this map hides its button.
         */
        private SparseArray<String> actionLabels;
        private String imageSuffix;
        private String goodsSummaryFormat = "%s等%d件商品";
        private int orderId;
        private int supplierId;
        private String supplierName;
        private String dmPhone;
        private List<String> contactPhones;

        @Override public void init(View convertView) {
            super.init(convertView);
            activity = (Activity) convertView.getContext();
            // Query suffix built from the me_item_img_logo dimension in pixels. bindOrder appends
            // it to every logo URL.
            imageSuffix = String.format("?imageView2/0/w/%d/format/jpg",
                    activity.getResources().getDimensionPixelOffset(R.dimen.me_item_img_logo));
            actionLabels = new SparseArray<>();
            actionLabels.append(11, "退单");
            actionLabels.append(12, "退单");
            actionLabels.append(19, "立即支付");
            actionLabels.append(21, "联系商家");
            actionLabels.append(22, "联系配送员");
            actionLabels.append(31, "再来一单");
            actionLabels.append(32, "去评价");
            actionLabels.append(33, "查看评价");
        }

        @Override public void update(Order order, ModelAdapter<Order> adapter) {
            bindOrder(order, adapter);
        }

        public void bindOrder(Order order, ModelAdapter<Order> adapter) {
            // Cached because the click handlers run later and must act on the order this row
            // currently shows.
            supplierId = order.getSupplierId();
            supplierName = order.getSupplier();
            orderId = order.getOrderId();
            dmPhone = order.getDmPhone();
            contactPhones = order.getContactPhone();
            orderTimeTV.setText(order.getOrderTime());
            shopNameTV.setText(supplierName);
            priceTV.setText("¥" + order.getTotalMoney());
            Picasso.with(activity).load(order.getSupplierLogoImg() + imageSuffix).placeholder(R.mipmap.me_supplier_def).error(R.mipmap.me_supplier_def).into(logoIV);
            String goodsName = "";
            // Example: details with quantities 2 and 3 give totalQuantity 5, and the summary
            // combines the first item's goods name with 5 through goodsSummaryFormat. An order
            // with no details gets an empty summary.
            int quantity, totalQuantity = 0;
            for (OrderGoodsDetail goodsDetail : order.getOrderDetail()) {
                quantity = goodsDetail.getGoodsQuantity();
                totalQuantity += quantity;
            }
            if (!Arrays.isEmpty(order.getOrderDetail())) {
                goodsName = String.format(goodsSummaryFormat, order.getOrderDetail().get(0).getGoods(), totalQuantity);
            }
            goodsNameTV.setText(goodsName);
            // The remaining time comes from the shared countDowns map, not the Order, so each
            // timer tick's notifyDataSetChanged shows the decremented value.
            if (countDowns.containsKey(order.getOrderId())) {
                leftPayTimeTV.setVisibility(View.VISIBLE);
                leftPayTimeTV.setText(Utils.appendClockTime("", countDowns.get(order.getOrderId())));
            } else {
                leftPayTimeTV.setVisibility(View.GONE);
            }
            orderStatusTV.setText(order.getStatusDesc());
            // Phases 1 and 2 each get their own status colour. Any other phase, including 0, uses
            // the default item text colour.
            switch (order.getPhaseStatus()) {
            case 1:
                orderStatusTV.setTextColor(activity.getResources().getColor(R.color.unfinished));
                break;
            case 2:
                orderStatusTV.setTextColor(activity.getResources().getColor(R.color.color_forth));
                break;
            default:
                orderStatusTV.setTextColor(activity.getResources().getColor(R.color.color_item_text));
            }
            // At most two actions are shown: the first in firstActionTV and the second in
            // secondActionTV. Actions past the second are ignored, a single action hides the
            // second button, and no actions hide the whole bottom bar.
            int actionCount = order.getAction().size();
            if (0 == actionCount) {
                bottomView.setVisibility(View.GONE);
            } else {
                bottomView.setVisibility(View.VISIBLE);
                setActionButton(firstActionTV, order.getAction().get(0));
                if (actionCount > 1) {
                    setActionButton(secondActionTV, order.getAction().get(1));
                } else {
                    secondActionTV.setVisibility(View.GONE);
                }
            }
        }

        private void setActionButton(TextView btnTV, final int action) {
            String label = actionLabels.get(action);
            if (!TextUtils.isEmpty(label)) {
                btnTV.setText(label);
                // pay (19) and comment (32) are highlighted
                if (19 == action || 32 == action) {
                    btnTV.setTextColor(activity.getResources().getColor(R.color.write));
                    btnTV.setBackgroundResource(R.drawable.bt_center_selector);
                } else {
                    btnTV.setTextColor(activity.getResources().getColor(R.color.shops_text));
                    btnTV.setBackgroundResource(R.drawable.bt_selector);
                }
                // A new listener is set on every bind and captures this action code, replacing the
                // listener from the row's previous order.
                btnTV.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        onActionClick(action);
                    }
                });
                btnTV.setVisibility(View.VISIBLE);
            } else {
                btnTV.setVisibility(View.GONE);
            }
        }

        /**
         * Codes 19 and 32 set needRefresh so the list reloads when the fragment resumes. Codes 11
         * and 12 show a dialog whose first listener cancels the order, and code 12's second
         * listener only broadcasts update_order. Codes without a case do nothing.
         */
        final void onActionClick(final int action) {
            switch (action) {
            case 11:
                DialogUtils.showCancelOrderDialog(activity, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        cancelOrder();
                    }
                });
                break;
            case 12:
                DialogUtils.showCancelOrderDelayDialog(activity, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        cancelOrder();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        sendUpdateBroadcast();
                    }
                });
                break;
            case 19:
                needRefresh = true;
                activity.startActivity(OrderPayActivity.createIntent(activity, orderId));
                break;
            case 21:
                callContactPhones();
                break;
            case 22:
                PhoneUtil.callSysPhoneUI(activity, dmPhone);
                break;
            case 31:
                LogObject logObjectSupplier = new LogObject(8);
                activity.startActivity(SupplierInfoActivity.createIntentWithOrder(
                        activity, supplierId, supplierName, 0, orderId, logObjectSupplier));
                break;
            case 32:
                needRefresh = true;
                activity.startActivity(EvaluateOrderActivity.newIntent(activity, orderId));
                break;
            case 33:
                activity.startActivity(OrderEvaluatedActivity.createIntent(activity, orderId));
                break;

            }
        }

        final void cancelOrder() {
            // On success, the update_order broadcast makes a visible fragment refresh its list.
            BriteriaApi.getRestClientV1_0().cancelOrder(orderId, new BriteriaCallback(activity, WaitDialogs.newProgressDialog(activity, false), true) {
                @Override public void onBodyOk(ResponseBody body) {
                    sendUpdateBroadcast();
                }
            });
        }

        final void sendUpdateBroadcast() {
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("update_order"));
        }

        /**
         * A single number is dialled directly. Otherwise every number is offered in a chooser
         * dialog, and the chosen one is dialled.
         */
        private void callContactPhones() {
            int size = contactPhones.size();
            if (size == 1) {
                PhoneUtil.callSysPhoneUI(activity, contactPhones.get(0));
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("请选择一个号码");
                final String[] ss = new String[size];
                for (int i = 0; i < ss.length; i++) {
                    ss[i] = contactPhones.get(i);
                }
                builder.setItems(ss, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialogInterface, int i) {
                        PhoneUtil.callSysPhoneUI(activity, ss[i]);
                    }
                });
                builder.show();
            }
        }

        /**
         * Opens the supplier page with a LogObject built from 7, while action 31 opens it with one
         * built from 8 and passes this order's id as well.
         */
        @OnClick(R.id.ll_shop_name) void clickShopName() {
            LogObject logObjectSup = new LogObject(7);
            activity.startActivity(SupplierInfoActivity.createIntent(activity, supplierId, supplierName, logObjectSup));
        }
    }
}
