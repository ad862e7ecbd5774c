package com.briteria.mobile.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one category row's views in the row's tag for reuse.
 */
class CategoryView$CategoryAdapter$ViewHolder {
    final CategoryView$CategoryAdapter adapter;
    TextView nameView;
    ImageView iconView;

    CategoryView$CategoryAdapter$ViewHolder(CategoryView$CategoryAdapter adapter) {
        this.adapter = adapter;
    }
}
