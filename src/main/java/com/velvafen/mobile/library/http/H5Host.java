/*
 * Chooses web page hosts from the build type and the stored API environment. setApiEnv stores the
 * environment and calls JavaApi.clearClients. Until it is called, isQa and isProduction both
 * return false, so debug builds pick dev hosts. Release builds use the production hosts for every
 * method here.
 */
package com.velvafen.mobile.library.http;

import android.text.TextUtils;

import com.velvafen.mobile.library.utils.DebugUtil;
import com.pelbeza.commons.tools.DevUtil;

public class H5Host {

    private static ApiEnv apiEnv;

    public static void setApiEnv(ApiEnv apiEnv) {
        H5Host.apiEnv = apiEnv;
        JavaApi.clearClients();
    }

    public static boolean isQa() {
        if(apiEnv != null) {
            return apiEnv.isQa();
        }
        return false;
    }

    public static boolean isProduction() {
        if(apiEnv != null) {
            return apiEnv.isProduction();
        }
        return false;
    }

    public static String getMpHost() {
        return DevUtil.isDebug() ? resolveMpHost() : "https://mp.courier.example";
    }

    /**
     * In debug, a non-empty dev_mp_api_host preference wins, then QA, then dev when not
     * production, else production.
     */
    private static String resolveMpHost() {
        String url = DebugUtil.apiPreferences.getString("dev_mp_api_host", "");
        if(TextUtils.isEmpty(url)) {
            if(isQa()) {
                url = "http://mp.qa.courier.example";
            }else if(!isProduction()) {
                url = "http://mp.dev.courier.example";
            }else {
                url ="https://mp.courier.example";
            }
        }
        return url;
    }

    public static String getWwwHost() {
        // Unlike the mp host, the www host has no preference override.
        if (DevUtil.isDebug()) {
            if(isQa()) {
                return "http://www.qa.courier.example";
            }else if(!isProduction()) {
                return "http://www.dev.courier.example";
            }
        }
        return "https://www.courier.example";
    }

    private static String getCustomerHost() {
        // Depends only on the build type and ignores the API environment.
        return DevUtil.isDebug() ? "http://mp.dev.errand.example" : "https://mp.errand.example";
    }

    public static String getCenterUrl() {
        return getMpHost() + "/center/courier/";
        }

    /**
     * 客户协议
     * @return
     */
    public static String getProtocolUrl() {
        return getCustomerHost() + "/customer/protocol";
    }

    /**
     * 客户邀请
     * @return
     */
    public static String getInviteUrl() {
        return getCustomerHost() + "/customer/invite";
    }

    public static String getDiscountRulesUrl() {
        return getCustomerHost() + "/customer/rules/discount";
    }
}
