package com.briteria.mobile.activity;

import android.view.View;

import com.briteria.mobile.utils.PaiLogClient;
import com.pelbeza.commons.tools.SoftInputUtil;

/**
 * Starts a search from a tapped hot keyword, with searchType 2.
 */
class SearchShopActivity$4$1 implements View.OnClickListener {
    SearchShopActivity$4$1(SearchShopActivity$4 holder) {
        this.holder = holder;
    }

    private final SearchShopActivity$4 holder;

    public void onClick(View v) {
        // The tap does not come from the editor, so the keyboard is closed here.
        SoftInputUtil.closeSoftInput(holder.activity.etInput);
        // The tag set when the chip was built carries the keyword.
        holder.activity.keyword = (String) v.getTag();
        holder.activity.etInput.setText(holder.activity.keyword);
        holder.activity.etInput.setSelection(holder.activity.keyword.length());
        holder.activity.searchType = 2;
        holder.activity.submitSearch();
        PaiLogClient.logAction("41005", "");
    }
}
