package com.briteria.mobile.activity;

import com.briteria.mobile.view.AutoLoadMoreListView;

class SearchShopActivity$6 implements AutoLoadMoreListView.OnLoadListener {
    SearchShopActivity$6(SearchShopActivity activity) {
        this.activity = activity;
    }

    private final SearchShopActivity activity;

    /**
     * Uses the pageIndex the search callback already advanced past the last loaded page.
     */
    @Override
    public void onLoadMore() {
        activity.requestSearch(activity.keyword);
    }
}
