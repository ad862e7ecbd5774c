package com.briteria.mobile.activity;

import com.alibaba.fastjson.TypeReference;

import java.util.List;

/**
 * The subclass keeps the List<String> type argument so fastjson parses the history as strings
 * despite erasure.
 */
class SearchShopActivity$1 extends TypeReference<List<String>> {
    final SearchShopActivity activity;

    SearchShopActivity$1(SearchShopActivity activity) {
        super();
        this.activity = activity;
    }
}
