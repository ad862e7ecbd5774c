package com.briteria.mobile.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.velvafen.mobile.library.pojo.ResponseBody;
import com.briteria.mobile.R;
import com.briteria.mobile.http.BriteriaCallback;
import com.pelbeza.commons.tools.Arrays;

import java.util.List;

/**
 * Fills the hot keyword flow with one clickable chip per keyword.
 */
class SearchShopActivity$4 extends BriteriaCallback {
    SearchShopActivity$4(SearchShopActivity activity, Activity localActivity) {
        super(localActivity);
        this.activity = activity;
    }

    final SearchShopActivity activity;

    @Override
    public void onBodyOk(ResponseBody body) {
        List<String> hotKeywords = body.getContentChildsAs("hotKeyword", String.class);
        // An empty or missing list leaves the flow and container as they were.
        if (Arrays.isEmpty(hotKeywords)) {
            return;
        }

        // Old chips are removed so a repeated callback does not duplicate them.
        activity.hotKeywordFlow.removeAllViews();
        for (final String k : hotKeywords) {
            TextView textView = (TextView) View.inflate(getActivity(), R.layout.item_hot_keyword, null);
            textView.setOnClickListener(new SearchShopActivity$4$1(this));
            textView.setText(k);
            // The click listener reads the keyword from the tag, not from the displayed text.
            textView.setTag(k);
            activity.hotKeywordFlow.addView(textView);
        }
        activity.hotKeywordContainer.setVisibility(View.VISIBLE);
        activity.hotKeywordFlow.setVisibility(View.VISIBLE);
    }
}
