package com.briteria.mobile.view;

import android.widget.TextView;

/**
 * Caches a sub-category row's name view in the row's tag.
 */
class CategoryView$SubCategoryAdapter$ViewHolder {
    final CategoryView$SubCategoryAdapter adapter;
    TextView nameView;

    CategoryView$SubCategoryAdapter$ViewHolder(CategoryView$SubCategoryAdapter categoryAdapter) {
        this.adapter = categoryAdapter;
    }
}
