package com.briteria.mobile.activity;

import android.widget.TextView;

import butterknife.InjectView;

import com.briteria.mobile.R;
import com.pelbeza.commons.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;

/**
 * One row of the history list. The model is the keyword string.
 */
@ItemViewId(R.layout.item_search_history)
public class SearchShopActivity$HistorySearchHolder extends ModelAdapter.ViewHolder<String> {
    @InjectView(R.id.tvHistory)
    TextView tvHistory;

    @Override
    public void update(String model, ModelAdapter<String> adapter) {
        // ModelAdapter passes an Object. The history adapter only ever holds strings.
        bindKeyword((String) model, adapter);
    }

    public void bindKeyword(String k, ModelAdapter<String> adapter) {
        tvHistory.setText(k);
    }
}
