/*
 * Enum singleton holding the A/B test configuration that load() parses with fastjson from the
 * ab_test_config preference, and reading the search location type from it.
 */
package com.briteria.mobile.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.briteria.mobile.pojo.AppABConfig;
import com.pelbeza.commons.tools.Container;

public enum ABTestParam {

    instance;

    //  ABTest相关字段
    private AppABConfig config;

    //  加载ABTest配置
    public void load(){
        String json = Container.getPreference().getString("ab_test_config", "");
        if (!TextUtils.isEmpty(json)){
            config = JSON.parseObject(json, AppABConfig.class);
        }
    }

    //      搜索位置类型, 未配置时为0
    public int getSearchLocationType(){
        // Only 1 and 2 pass through; any other configured value, such as 3, also gives 0.
        int type = 0;
        if (config != null && config.getSearchLocation() != null){
            switch (config.getSearchLocation().getVal()){
                case 1 : type = 1; break;
                case 2 : type = 2; break;
            }
        }
        return type;
    }

}
