/*
 * Gates action logging behind a static flag that loadStopSendLog reads from Umeng online config.
 * logAction writes a debug line and sends asynchronously only while the flag is false.
 */
package com.briteria.mobile.utils;

import android.app.Activity;

import com.velvafen.mobile.library.applog.v2.AppLogClient;
import com.pelbeza.commons.tools.DevUtil;
import com.umeng.analytics.MobclickAgent;

public class PaiLogClient {
    public static boolean stopSendLog = false;

    public static void logAction(String actionId, String actionData) {
        if (!stopSendLog) {
            DevUtil.d("zf", String.format("actionId = %s; actionData = %s", actionId, actionData));
            AppLogClient.sendAsyn(actionId, actionData);
        }
    }

    /**
     * 从在线参数读取是否停止发送日志
     */
    public static void loadStopSendLog(Activity context) {
        try {
            // parseBoolean returns false for null or for any value other than "true"
            // (case-insensitive), so logging stays on unless the parameter is exactly true.
            stopSendLog = Boolean.parseBoolean(MobclickAgent.getConfigParams(context, "stopSendLog"));
            DevUtil.d("zf", "stopSendLog = " + stopSendLog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
