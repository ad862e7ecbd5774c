/*
 * Shows one supplier's details: address, contact phones, activity entries with icons, extra info
 * lines, opening hours and express info. The supplier id travels in the arguments bundle, and one
 * request per created view fetches the data, started either in onViewCreated or when a pager makes
 * the page visible. A successful response is kept in shopDetail, which fillViews renders and the
 * click handlers read to dial, open the map or open the qualification page. The loading, content
 * and reload panels are switched so that a failure shows a message with a retry button, and
 * retrying goes back to loading.
 */
package com.briteria.mobile.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velvafen.mobile.library.base.BaseFragment;
import com.velvafen.mobile.library.pojo.ResponseBody;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.WebViewActivity;
import com.briteria.mobile.activity.shop.ShopAddrMapActivity2;
import com.briteria.mobile.entity.IconCache;
import com.briteria.mobile.http.BriteriaApi;
import com.briteria.mobile.http.BriteriaCallback;
import com.briteria.mobile.pojo.ShopDetail;
import com.briteria.mobile.pojo.Supplier;
import com.briteria.mobile.utils.PaiLogClient;
import com.squareup.picasso.Picasso;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.PhoneUtil;
import com.pelbeza.commons.tools.Toasts;

import java.util.List;

import retrofit.RetrofitError;

public class SupplierDetailFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_supplier_detail;
    }

    @InjectView(R.id.tv_shop_addr)
    TextView tvShopAddr;

    @InjectView(R.id.tv_shop_phone)
    TextView tvShopPhone;

    @InjectView(R.id.ll_shop_coupon)
    LinearLayout llShopCoupon;

    @InjectView(R.id.tv_opening_time)
    TextView tvOpeningTime;

    @InjectView(R.id.ll_content)
    ScrollView llContent;

    @InjectView(R.id.tv_express_info)
    TextView tvExpressInfo;
    @InjectView(R.id.ll_extra)
    LinearLayout extendLL;

    @InjectView(R.id.view_loading)
    LinearLayout viewLoading;
    @InjectView(R.id.view_reload)
    LinearLayout viewReload;
    @InjectView(R.id.text_content_failed_1)
    TextView failed1TV;
    @InjectView(R.id.text_content_failed_2)
    TextView failed2TV;

    /**
     * The id is stored under "supplier_id", the same key onViewCreated reads back, so the fragment
     * can be created only through this method or with an equivalent bundle.
     */
    public static SupplierDetailFragment newInstance(int supplierId) {
        SupplierDetailFragment fragment = new SupplierDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("supplier_id", supplierId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Set true for each new view and cleared just before a request starts, so a page that becomes
     * visible again does not fetch a second time.
     */
    private boolean needsLoad;
    private int supplierId;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        supplierId = this.getArguments().getInt("supplier_id");
        needsLoad = true;
        // A page that was visible before it was attached, as a pager's first page is, gets no
        // later hint, so it loads here.
        if (getUserVisibleHint()) {
            needsLoad = false;
            loadSupplierInfo();
        }
    }

    /**
     * Loads lazily when a pager shows this page. needsLoad is set in onViewCreated, so the request
     * runs at most once per created view; isAdded() skips hints that arrive before the fragment is
     * attached, and onViewCreated loads such a page itself.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isAdded()) {
            if (needsLoad) {
                needsLoad = false;
                loadSupplierInfo();
            }
            // Logged on every visible hint, not only the first, so each switch to this page is
            // counted.
            PaiLogClient.logAction("43003", "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume counts as a view only for the page the pager currently shows, so neighbouring
        // pages kept alive by the pager do not log.
        if (getUserVisibleHint()) {
            PaiLogClient.logAction("43003", "");
        }
    }

    /**
     * Stays null until a successful response. fillViews checks for null, but the click handlers
     * below read it directly.
     */
    ShopDetail shopDetail;

    private void loadSupplierInfo() {
        // onBodyOk handles a good response, handleError a response body that reports a failure,
        // and onError a transport failure. Each override calls super first, so the base callback's
        // own handling still runs.
        BriteriaApi.getRestClientV2_0().getSupplierInfo(supplierId, new BriteriaCallback(getActivity()) {
            @Override
            public void onBodyOk(ResponseBody body) {
                // If the "supplier" child is missing or does not parse, fillViews skips all
                // filling, yet the content panel is still shown.
                shopDetail = body.getContentChildAs("supplier", ShopDetail.class);

                fillViews();

                viewLoading.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void handleError(ResponseBody body) {
                super.handleError(body);

                failed1TV.setText("据说请求数据不正确");
                failed2TV.setText("请稍后再试吧");

                showLoadFailed();
            }

            @Override
            protected void onError(RetrofitError error) {
                super.onError(error);
                // A network failure asks the user to check the connection; any other failure, such
                // as a server error, gets a generic try-later message.
                if (error.isNetworkError()) {
                    failed1TV.setText("网络异常");
                    failed2TV.setText("请检查您手机的网络状况");
                } else {
                    failed1TV.setText("据说这个页面挂掉了");
                    failed2TV.setText("请稍后再试吧");
                }

                showLoadFailed();
            }
        });
    }

    /**
     * Hides both the content and the loading panels so that only the reload panel with the failure
     * text remains.
     */
    final void showLoadFailed() {
        llContent.setVisibility(View.GONE);
        viewLoading.setVisibility(View.GONE);
        viewReload.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_retry_load)
    void clickReLoad() {
        // Shows the loading panel again before requesting; whichever callback fires next hides it.
        viewReload.setVisibility(View.GONE);
        viewLoading.setVisibility(View.VISIBLE);

        loadSupplierInfo();
    }

    final void fillViews() {
        if (shopDetail != null) {
            if (!TextUtils.isEmpty(shopDetail.getAddress())) {
                tvShopAddr.setText(shopDetail.getAddress());
            }

            //contacts
            int size = shopDetail.getContactPhone().size();
            // Joins the numbers with "、", with no separator before the first. For ["a", "b", "c"]
            // the text is "a、b、c"; an empty list leaves the text empty.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    sb.append(shopDetail.getContactPhone().get(i));
                } else {
                    sb.append("、").append(shopDetail.getContactPhone().get(i));
                }
            }
            tvShopPhone.setText(sb.toString());

            // Cleared before rebuilding, so any children already in the layout are not kept next
            // to the new entries.
            llShopCoupon.removeAllViews();
            for (Supplier.ActivityInfo activityInfo : shopDetail.getActivityInfo()) {
                View view = View.inflate(getActivity(), R.layout.template_icon_tips_supplier, null);
                ImageView iconIV = (ImageView) view.findViewById(R.id.yiying_icon);
                TextView tipsTV = (TextView) view.findViewById(R.id.yiying_text);

                //用于显示店铺详情中的信息
                tipsTV.setTextAppearance(getActivity(), R.style.font_14_569FE6);
                tipsTV.setSingleLine(false);
                tipsTV.setText(activityInfo.getName());

                // Both lookups use the entry's icon id. With no URL the bundled resource is shown
                // directly; otherwise Picasso loads the URL and shows the resource while loading
                // and on failure.
                String iconUrl = IconCache.instance.getIconUrl(activityInfo.getIconId());
                int iconId = IconCache.instance.getIconRes(activityInfo.getIconId());

                if (TextUtils.isEmpty(iconUrl)) {
                    iconIV.setImageResource(iconId);
                } else {
                    Picasso.with(getActivity()).load(iconUrl).placeholder(iconId).error(iconId).into(iconIV);
                }

                llShopCoupon.addView(view);
            }

            // The row is only ever hidden here and never shown again in this class.
            if (shopDetail.getActivityInfo().size() == 0) {
                llShopCoupon.setVisibility(View.GONE);
            }

            List<String> extraInfoList = shopDetail.getExtraInfoList();
            if (extraInfoList != null && !extraInfoList.isEmpty()) {
                extendLL.removeAllViews();
                // Dividers go only between items. Three entries give item, divider, item, divider,
                // item.
                for (int i = 0; i < extraInfoList.size(); i++) {
                    if (i > 0) {
                        // Passing extendLL as the root attaches the divider at once, whereas the
                        // item below is inflated unattached and then added.
                        View.inflate(getActivity(), R.layout.template_divider_receipt_inst, extendLL);
                    }

                    TextView contentTV = (TextView) View.inflate(getActivity(), R.layout.template_ticket_inst_item, null);
                    contentTV.setText(extraInfoList.get(i));
                    extendLL.addView(contentTV);
                }
                // The extra section is shown only when there is at least one entry; otherwise it
                // keeps its layout visibility.
                extendLL.setVisibility(View.VISIBLE);
            }

            // Both times are joined as "start - end". No check is made for missing values.
            tvOpeningTime.setText(shopDetail.getOperateStartTime() + " - " + shopDetail.getOperateEndTime());
            tvExpressInfo.setText(shopDetail.getExpressInfo());

            // Debug builds only: a long press shows the supplier id. Returning false leaves the
            // long press unconsumed.
            if (DevUtil.isDebug()) {
                tvExpressInfo.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Toasts.shortToast(getActivity(), shopDetail.getSupplierId() + "");
                        return false;
                    }
                });
            }
        }
    }

    @OnClick(R.id.tv_shop_phone)
    void callPhone() {
        // One number dials straight away, several open a chooser, and none does nothing and logs
        // nothing.
        int size = shopDetail.getContactPhone().size();
        if (size >= 1) {
            if (1 == size) {
                PhoneUtil.callSysPhoneUI(getActivity(), shopDetail.getContactPhone().get(0));
            } else {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setTitle("请选择一个号码");
                // The numbers are copied into an array because setItems takes one, and the
                // listener picks the chosen number by its index, which.
                final String[] phones = new String[size];
                for (int i = 0; i < phones.length; i++) {
                    phones[i] = shopDetail.getContactPhone().get(i);
                }
                dialog.setItems(phones, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PhoneUtil.callSysPhoneUI(getActivity(), phones[which]);
                    }
                });
                dialog.show();
            }
            PaiLogClient.logAction("43006","");
        }
    }

    @OnClick(R.id.tv_shop_addr)
    void clickShopAddr() {
        // The map opens only when an address is present and receives the coordinates together with
        // the address text.
        if (!TextUtils.isEmpty(shopDetail.getAddress())) {
            PaiLogClient.logAction("43004", "");
            startActivity(ShopAddrMapActivity2.newIntent(getActivity(), shopDetail.getLat(), shopDetail.getLng(), shopDetail.getAddress()));
        }
    }

    @OnClick(R.id.tv_shop_qualification)
    void clickShopQualification() {
        PaiLogClient.logAction("43005","");
        // Logs the tap, then opens the qualification URL in the in-app web view without checking
        // it.
        startActivity(WebViewActivity.newIntent(getActivity(), shopDetail.getQualificationUrl()));
    }
}
