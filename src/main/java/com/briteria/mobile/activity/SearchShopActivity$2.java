package com.briteria.mobile.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchShopActivity$2 implements TextView.OnEditorActionListener {
    SearchShopActivity$2(SearchShopActivity activity) {
        this.activity = activity;
    }
    private final SearchShopActivity activity;

    /**
     * Only the search action submits. The input is trimmed, so whitespace-only text starts no
     * search.
     */
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.keyword = activity.etInput.getText().toString().trim();
            if (!TextUtils.isEmpty(activity.keyword)) {
                activity.searchType = 0;
                activity.submitSearch();
            }
        }
        // Returning false lets the default editor action handling continue.
        return false;
    }
}
