package com.briteria.mobile.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one filter row's views in the row's tag for reuse.
 */
class CategoryView$FilterAdapter$ViewHolder {
    final CategoryView$FilterAdapter adapter;
    ImageView checkView;
    ImageView imageView;
    TextView nameView;

    CategoryView$FilterAdapter$ViewHolder(CategoryView$FilterAdapter filterAdapter) {
        this.adapter = filterAdapter;
    }
}
