/*
 * Shows the user's followed suppliers as a paged list with pull-to-refresh and load-more. The
 * shared `page` field drives paging: a pull-to-refresh resets it to 1, while load-more reuses
 * whatever value the last successful response left there. `loadData` replaces the list for page 1
 * and appends for later pages. Every response path, success or failure, ends in `finishRefresh`.
 * Tapping a supplier opens its page and sets `needsRefresh`, so `onResume` reloads from page 1 on
 * return.
 */
package com.briteria.mobile.activity.myinfo;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnItemClick;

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
import com.briteria.mobile.view.RefreshLayout;
import com.pelbeza.commons.adapter.ModelAdapter;
import com.pelbeza.commons.tools.Arrays;

import java.util.List;

import retrofit.RetrofitError;

public class MyWatchlistActivity extends BaseToolBarActivity {

    @InjectView(R.id.lv_watch_list) ListView myWatchList;
    @InjectView(R.id.refreshLayout) RefreshLayout refreshLayout;
    @InjectView(R.id.loading_layout) View loadingView;
    @InjectView(R.id.empty_text) TextView emptyTV;

    /**
     * Next page to request; it is advanced only after a successful response reports more pages, so
     * load-more asks for the value `onBodyOk` left here.
     */
    protected int page = 1;
    /**
     * Set when a supplier page is opened; `onResume` clears it and reloads.
     */
    private boolean needsRefresh;
    ModelAdapter<Supplier> supplierAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mywatchlist;
    }


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("我的关注");
        page = 1;
        needsRefresh = false;

        // The adapter must exist before `initRefreshLayout`, which hands it to `attachListView`.
        supplierAdapter = new ModelAdapter<>(this, SupplierHolder.class);
        initRefreshLayout();
        loadData();
    }


    private void initRefreshLayout() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                page = 1;
                loadData();
            }
        });

        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override public void onLoad() {
                loadData();
            }
        });

        refreshLayout.attachListView(myWatchList, supplierAdapter);
        // Load-more stays off until a response reports more than one page.
        refreshLayout.setEnableLoadMore(false);
    }


    final void loadData() {
        BriteriaApi.getRestClientV1_0().getFavorite(page, new BriteriaCallback(this) {
            @Override
            public void onBodyOk(ResponseBody body) {
                List<Supplier> currentList = body.getContentChildsAs("supplierList", Supplier.class);
                // Worked example with pageAmount 3: page 1 replaces the list and `page` becomes 2
                // with load-more on; page 2 appends and `page` becomes 3; page 3 appends and
                // load-more is turned off.
                int pageAmount = body.getContentAsObject().optInt("pageAmount");

                // Page 1 replaces everything so a refresh drops stale rows; a later page appends,
                // and an empty later page leaves the list unchanged.
                if (1 == page) {
                    supplierAdapter.setItems(currentList);
                } else {
                    if (!Arrays.isEmpty(currentList)) {
                        supplierAdapter.addItems(currentList);
                    }
                }

                if (page < pageAmount) {
                    refreshLayout.setEnableLoadMore(true);
                    page++;
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }

                // Emptiness is judged on the whole adapter, not on this page alone.
                emptyTV.setVisibility(supplierAdapter.isEmpty() ? View.VISIBLE : View.GONE);
                finishRefresh();
            }


            @Override
            public void handleError(ResponseBody body) {
                // On failure `page` is left as is, so the next load retries the same page;
                // `finishRefresh` still runs so the spinner and loading view do not stay up.
                super.handleError(body);
                finishRefresh();
            }


            @Override
            protected void onError(RetrofitError e) {
                super.onError(e);
                finishRefresh();
            }
        });
    }


    final void finishRefresh() {
        loadingView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
        refreshLayout.finishLoading();
    }


    @OnItemClick(R.id.lv_watch_list) void onSupplierItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The list position counts header views, so they are subtracted to get the adapter index;
        // positions outside the adapter range are ignored.
        int index = position - myWatchList.getHeaderViewsCount();
        if (index >= 0 && index < supplierAdapter.getCount()) {

            if (supplierAdapter.getItem(index) == null) return;
            Supplier supplier = supplierAdapter.getItem(index);
            startActivity(SupplierInfoActivity.createIntent(this, supplier.getSupplierId(),
                    supplier.getName(), new LogObject(5)));
            // Makes `onResume` reload from page 1 when the user comes back.
            needsRefresh = true;
        }
    }


    @Override protected void onResume() {
        super.onResume();

        // reload the list when coming back from a supplier page
        if (needsRefresh) {
            needsRefresh = false;
            page = 1;
            // This reload is not started by a pull, so the indicator is shown here;
            // `finishRefresh` hides it again.
            refreshLayout.setRefreshing(true);
            loadData();
        }

        PaiLogClient.logAction("46005", "");
    }
}
