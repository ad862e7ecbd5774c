package com.briteria.mobile.activity;

import android.view.View;

/**
 * Clears the history in the adapter and in historyList.
 */
class SearchShopActivity$5 implements View.OnClickListener {
    SearchShopActivity$5(SearchShopActivity activity) {
        this.activity = activity;
    }

    private final SearchShopActivity activity;

    public void onClick(View v) {
        activity.historyAdapter.clear();
        activity.historyList.clear();
        activity.historyTitle.setVisibility(View.INVISIBLE);
        // Without the footer, submitSearch adds it back once history exists again.
        activity.lstvHistorySearch.removeFooterView(activity.historyClearFooter);
    }
}
