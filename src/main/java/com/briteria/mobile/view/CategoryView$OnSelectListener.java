package com.briteria.mobile.view;

/**
 * onSortSelected receives null, "distance" or "delivery" from this view.
 */
public interface CategoryView$OnSelectListener {

    void onCategorySelected(int categoryId, String categoryName);

    void onFilterSelected(int filterId, String filterName);

    void onSortSelected(String str);
}
