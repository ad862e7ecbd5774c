/*
 * Keeps one shared ShopCategory list in the single enum constant; setCategoryList replaces it
 * whole.
 */
package com.briteria.mobile.pojo;

import java.util.ArrayList;
import java.util.List;

public enum ShopCategoryEnum {

    instance;
    private List<ShopCategory> categoryList;

    public  List<ShopCategory> getCategoryList(){
        // An unset or null list becomes a new empty list, so this never returns null.
        if(categoryList == null){
            categoryList = new ArrayList<ShopCategory>();
        }
        return categoryList;
    }
    public synchronized void setCategoryList(List<ShopCategory> categoryList){
        this.categoryList= categoryList;
    }
}
