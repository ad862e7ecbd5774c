/*
 * Shows a paged supplier list narrowed by nav, category, filter and sort. The intent supplies the
 * starting nav and filter, while CategoryView selections and swipe gestures change the criteria or
 * the page, and every one of these paths ends in loadSupplierList. pageIndex and requestId link
 * the pages: page 1 gets a new request id, later pages reuse it, and answers under an outdated id
 * are ignored. Each answer decides load-more, the footer and the empty view, and stops the
 * indicators.
 */
package com.briteria.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.OnItemClick;

import com.velvafen.mobile.library.pojo.PhoneInfo;
import com.velvafen.mobile.library.pojo.ResponseBody;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.base.BaseToolBarActivity;
import com.briteria.mobile.activity.shop.SupplierInfoActivity;
import com.briteria.mobile.adapter.SupplierHolder;
import com.briteria.mobile.entity.LogObject;
import com.briteria.mobile.http.BriteriaApi;
import com.briteria.mobile.http.BriteriaCallback;
import com.briteria.mobile.pojo.Supplier;
import com.briteria.mobile.utils.PaiLogClient;
import com.briteria.mobile.view.CategoryView;
import com.briteria.mobile.view.RefreshLayout;
import com.pelbeza.commons.adapter.ModelAdapter;
import com.pelbeza.commons.tools.Arrays;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class ShopCategoryFilterActivity extends BaseToolBarActivity {

    @InjectView(R.id.view_category)
    CategoryView viewCategory;
    @InjectView(R.id.filter_shop_lstv)
    ListView filterShopLstv;
    @InjectView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @InjectView(R.id.loading)
    View loadingView;

    View footerView;

    int navId;
    int filterId;
    int categoryId;
    String sortKey;
    /**
     * Next page to request. It is reset to 1 for a new listing and advanced only after a
     * successful page below pageAmount.
     */
    protected int pageIndex;
    /**
     * Id of the current listing. It is regenerated for every page-1 request and passed into the
     * LogObject on item clicks.
     */
    private String requestId;
    ModelAdapter<Supplier> supplierAdapter;

    /**
     * onCreate reads back these exact keys, and "NAV_ID" differs in case from the others.
     */
    public static Intent newIntent(Context context, int navId, String navName, int filterId, String filter) {
        return new Intent(context, ShopCategoryFilterActivity.class)
                .putExtra("NAV_ID", navId)
                .putExtra("nav_name", navName)
                .putExtra("filter_id", filterId)
                .putExtra("filter_name", filter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_category_filter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navId = getIntentExtras().getInt("NAV_ID");
        filterId = getIntentExtras().getInt("filter_id");
        // Missing ids read as 0. The filter name is read only for a positive filter id; otherwise
        // CategoryView is reset with a null name.
        String filterName = filterId > 0 ? getIntentExtras().getString("filter_name") : null;
        setTitle(getIntentExtras().getString("nav_name"));

        // initFilter creates supplierAdapter, which initRefresh passes to attachListView, so this
        // order is required.
        initFilter(filterName);
        initRefresh();
        loadSupplierList();
    }

    @SuppressWarnings("unchecked")
    private void initFilter(String filterName) {
        pageIndex = 1;
        sortKey = null;
        categoryId = 0;

        viewCategory.resetWithFilter(filterId, filterName);
        viewCategory.setOnSelectedListener(new CategoryView.OnSelectListener() {
            @Override
            public void onCategorySelected(int id, String name) {
                // A category choice stops sending the nav id (0 from now on) and sets the fixed
                // list title, while the filter and sort stay as they are.
                navId = 0;
                categoryId = id;
                setTitle("店铺列表");
                resetAndReload();
                PaiLogClient.logAction("42002", String.valueOf(id));
            }

            @Override
            public void onFilterSelected(int id, String name) {
                navId = 0;
                filterId = id;
                setTitle("店铺列表");
                resetAndReload();
                PaiLogClient.logAction("42002", String.valueOf(id));
            }

            @Override
            public void onSortSelected(String key) {
                sortKey = key;
                resetAndReload();
                PaiLogClient.logAction("42002", key);
            }
        });

        supplierAdapter = new ModelAdapter<>(this, SupplierHolder.class);
    }

    /**
     * Restarting at page 1 makes loadSupplierList create a new requestId. The list stays hidden
     * behind the loading view until a callback restores it.
     */
    final void resetAndReload() {
        pageIndex = 1;
        refreshLayout.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        filterShopLstv.setSelection(0);
        loadSupplierList();
    }

    private void initRefresh() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Unlike resetAndReload, this keeps the list visible and shows no loading view.
                pageIndex = 1;
                loadSupplierList();
            }
        });

        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Uses pageIndex as advanced by the last success, so the next page is fetched
                // under the same requestId.
                loadSupplierList();
            }
        });

        footerView = View.inflate(getActivity(), R.layout.listview_footer_view, null);
        filterShopLstv.addFooterView(footerView);

        refreshLayout.attachListView(filterShopLstv, supplierAdapter);
        // Stays off until a response reports more pages than the current index.
        refreshLayout.setEnableLoadMore(false);
    }

    @SuppressWarnings("unchecked")
    final void loadSupplierList() {
        if (1 == pageIndex) {
            requestId = UUID.randomUUID().toString();
        }
        final String listingId = requestId;
        BriteriaApi.getRestClientV1_0().getSupplierList(PhoneInfo.lat, PhoneInfo.lng, categoryId, navId, filterId,
                sortKey, pageIndex, requestId, new BriteriaCallback(this) {
                    @Override
                    public void onBodyOk(ResponseBody body) {
                        // An answer for an earlier listing (the selection changed or a refresh
                        // started while it was pending) is dropped; the newer request's answer counts.
                        if (!listingId.equals(requestId)) {
                            return;
                        }
                        // The footer is removed first and re-added below only when needed, so it
                        // never appears twice or above appended rows.
                        filterShopLstv.removeFooterView(footerView);

                        List<Supplier> suppliers = body.getContentChildsAs("supplierList", Supplier.class);
                        // optInt gives 0 when pageAmount is absent, which turns load-more off.
                        int pageAmount = body.getContentAsObject().optInt("pageAmount");
                        // Page 1 replaces the items. Later pages append, and an empty later page
                        // changes nothing.
                        if (1 == pageIndex) {
                            supplierAdapter.setItems(suppliers);
                        } else if (!Arrays.isEmpty(suppliers)) {
                            supplierAdapter.addItems(suppliers);
                        }

                        // With pageAmount 3, pages 1 and 2 enable load-more and move pageIndex to
                        // 2 and then 3. On page 3 the test 3 < 3 fails, so load-more goes off and
                        // pageIndex stays 3.
                        if (pageIndex < pageAmount) {
                            refreshLayout.setEnableLoadMore(true);
                            pageIndex++;
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                        }
                        // An empty result shows CategoryView's empty view instead of the list.
                        // Otherwise the list is made visible again after resetAndReload hid it.
                        if (supplierAdapter.isEmpty()) {
                            viewCategory.setEmptyViewVisible(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        } else {
                            refreshLayout.setVisibility(View.VISIBLE);
                            viewCategory.setEmptyViewVisible(View.GONE);
                            // Load-more being off means the last page has arrived, so the footer
                            // marks the end of the list.
                            if (!refreshLayout.getEnableLoadMore()) {
                                filterShopLstv.addFooterView(footerView);
                            }
                        }
                        loadingView.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                        refreshLayout.finishLoading();
                    }

                    @Override
                    public void handleError(ResponseBody body) {
                        // pageIndex is unchanged on failure, so the next attempt asks for the same
                        // page. Visibility is restored so a failed reload does not leave the list
                        // hidden.
                        super.handleError(body);
                        loadingView.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        refreshLayout.setRefreshing(false);
                        refreshLayout.finishLoading();
                    }

                    @Override
                    protected void onError(RetrofitError error) {
                        super.onError(error);
                        loadingView.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        refreshLayout.setRefreshing(false);
                        refreshLayout.finishLoading();
                    }

                });
    }

    @OnItemClick(R.id.filter_shop_lstv)
    void onSupplierItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are subtracted, and the upper bound also rejects taps on the footer row.
        int pos = position - filterShopLstv.getHeaderViewsCount();
        if (pos >= 0 && pos < supplierAdapter.getCount() && supplierAdapter.getItem(pos) != null) {
            Supplier supplier = supplierAdapter.getItem(pos);
            // pos + 1 is the 1-based rank, sent together with the current criteria and requestId.
            startActivity(SupplierInfoActivity.createIntent(ShopCategoryFilterActivity.this, supplier.getSupplierId(),
                    supplier.getName(), new LogObject(categoryId, navId, filterId, sortKey, pos + 1,
                    2, requestId)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        reportPageLog();
    }

    private void reportPageLog() {
        JSONObject json = new JSONObject();
        try {
            json.put("cur_soc", 2);
            json.put("cate", categoryId);
            json.put("nav", navId);
            json.put("filter", filterId);
            // When sortKey is null, JSONObject.put removes the key, so "sort" is left out of the
            // logged JSON.
            json.put("sort", sortKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PaiLogClient.logAction("42001", json.toString());
    }
}
