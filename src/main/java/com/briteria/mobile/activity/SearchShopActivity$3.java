package com.briteria.mobile.activity;

import android.app.Activity;
import android.view.View;

import com.velvafen.mobile.library.pojo.ResponseBody;
import com.briteria.mobile.http.BriteriaCallback;
import com.briteria.mobile.pojo.Supplier;
import com.pelbeza.commons.tools.Arrays;

import java.util.List;

import retrofit.RetrofitError;

/**
 * Callback for one page of one search. The keyword is captured when the request is made.
 */
class SearchShopActivity$3 extends BriteriaCallback {
    SearchShopActivity$3(SearchShopActivity activity, Activity localActivity, String string) {
        super(localActivity);
        this.activity = activity;
        this.keyword = string;
    }

    private final SearchShopActivity activity;
    private final String keyword;

    @Override
    public void onBodyOk(ResponseBody body) {
        String id = body.getContentAsObject().optString("requestId");
        // Responses that belong to an older search are ignored
        if (id.equals(activity.requestId)) {
            List<Supplier> suppliers = body.getContentChildsAs("supplierList", Supplier.class);
            // No suppliers on the first page means the recommendations are shown instead, with
            // their header only if the list is non-empty.
            if (Arrays.isEmpty(suppliers) && 1 == activity.pageIndex) {
                List<Supplier> recommendls = body.getContentChildsAs("recommendList", Supplier.class);
                activity.recommendAdapter.setItems(recommendls);
                activity.recommendHeader.setVisibility(Arrays.isEmpty(recommendls) ? View.GONE : View.VISIBLE);
                activity.lstvSearchRs.setVisibility(View.INVISIBLE);
                activity.lstvRecommend.setVisibility(View.VISIBLE);
            } else {
                // The first page replaces the results and later pages append.
                if (1 == activity.pageIndex) {
                    activity.searchAdapter.setItems(suppliers);
                } else if (!Arrays.isEmpty(suppliers)) {
                    activity.searchAdapter.addItems(suppliers);
                }
                // A missing pageAmount reads as 0, which disables load-more. For example, with
                // pageIndex 1 and pageAmount 3, the next request asks for page 2. On page 3 the
                // check 3 < 3 fails and load-more stops.
                int totalPageAmount = body.getContentAsObject().optInt("pageAmount");
                if (activity.pageIndex < totalPageAmount) {
                    activity.lstvSearchRs.setEnableLoadMore(true);
                    ++activity.pageIndex;
                } else {
                    activity.lstvSearchRs.setEnableLoadMore(false);
                }
                activity.lstvRecommend.setVisibility(View.INVISIBLE);
                activity.lstvSearchRs.finishLoading();
                activity.lstvSearchRs.setVisibility(View.VISIBLE);
            }
            activity.searchingTV.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleError(ResponseBody body) {
        super.handleError(body);
        // Errors are matched by keyword, not by request id. Load-more stays off until a new search
        // succeeds with more pages.
        if (keyword.equals(activity.keyword)) {
            activity.lstvSearchRs.setEnableLoadMore(false);
            activity.lstvSearchRs.finishLoading();
            activity.searchingTV.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onError(RetrofitError error) {
        super.onError(error);
        if (keyword.equals(activity.keyword)) {
            activity.lstvSearchRs.setEnableLoadMore(false);
            activity.lstvSearchRs.finishLoading();
            activity.searchingTV.setVisibility(View.GONE);
        }
    }
}
