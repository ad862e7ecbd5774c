/*
 * Enum singleton holding the shop categories and shop filter options as shared lists. Setters
 * replace a whole list under the enum's lock; getters put an empty ArrayList in place of null.
 */
package com.briteria.mobile.entity;

import com.briteria.mobile.pojo.ShopCategory;
import com.briteria.mobile.pojo.ShopFilter;

import java.util.ArrayList;
import java.util.List;

public enum ShopCategoryEnum {

    instance;

    //  店铺分类
    private List<ShopCategory> categories;

    //  店铺筛选项目
    private List<ShopFilter> filters;

    //  类别
    public List<ShopCategory> getCategories() {
        if (categories == null)
            categories = new ArrayList<>();
        // The held list itself is returned, so a caller's changes are seen by every other reader.
        return categories;
    }

    public synchronized void setCategories(List<ShopCategory> categories) {
        this.categories = categories;
    }

    //  筛选项
    public List<ShopFilter> getFilters() {
        if (filters == null)
            filters = new ArrayList<>();
        return filters;
    }

    public synchronized void setFilters(List<ShopFilter> filters) {
        this.filters = filters;
    }

}
