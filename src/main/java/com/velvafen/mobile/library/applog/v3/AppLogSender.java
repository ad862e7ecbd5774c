package com.velvafen.mobile.library.applog.v3;

import com.velvafen.mobile.library.pojo.PhoneInfo;
import com.velvafen.mobile.library.utils.ConfigUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gives one lazily created instance of each sender type and uses them to report calls to monitored
 * URLs. setMonitorAction keeps only URLs that contain one of the configured fragments. It picks an
 * action id from the app name, builds a JSON payload, and queues it with the accumulating sender
 * on success or the real-time sender on failure.
 */
public class AppLogSender {
    private static AccumulateSender accumulateLogSender;
    private static RealTimeSender realTimeLogSender;
    private static TimedSender timedLogSender;
    /**
     * The config value is read once, when the class loads, and split on commas. The default
     * therefore gives two path fragments.
     */
    private static String[] monitorUrls
            = ConfigUtil.getParamValue("monitorUrl", "/center/dada/,/dadashop/open_highquality_shop/").split(",");

    public static AccumulateSender getAccumulateLogSender() {
        if (accumulateLogSender == null) {
            accumulateLogSender = new AccumulateSender(3, 10);
        }
        return accumulateLogSender;
    }

    public static RealTimeSender getRealTimeLogSender() {
        if (realTimeLogSender == null) {
            realTimeLogSender = new RealTimeSender();
        }
        return realTimeLogSender;
    }

    public static TimedSender getTimedLogSender() {
        if (timedLogSender == null) {
            // 6 * 60 * 60 * 1000 = 21,600,000 ms.
            timedLogSender = new TimedSender(6 * 60 * 60 * 1000);
        }
        return timedLogSender;
    }

    public static void setMonitorRealTimeLog(String actionId, String actionData) {
        getRealTimeLogSender().setAction(actionId, actionData);
    }

    public static void setMonitorAccumulateLog(String actionId, String actionData) {
        getAccumulateLogSender().setAction(actionId, actionData);
    }

    public static void setMonitorTimedLog(String actionId, String actionData) {
        getTimedLogSender().setAction(actionId, actionData);
    }

    static boolean isMonitorUrl(String url) {
        boolean result = false;
        for (String monitorUrl : monitorUrls) {
            if (url.contains(monitorUrl)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static void setMonitorAction(boolean success, long clientTime, String monitorUrl, String errorData) {
        if (isMonitorUrl(monitorUrl)) {
            String actionId;
            if (PhoneInfo.APP_NAME_ANDROID_DADA.equals(PhoneInfo.appName)) {
                actionId = "10000";
            } else if (PhoneInfo.APP_NAME_ANDROID_SHOP.equals(PhoneInfo.appName)) {
                actionId = "20000";
            } else {
                // Any other app name is not logged at all.
                return;
            }

            JSONObject actionData = new JSONObject();
            try {
                actionData.put("a_success", success ? 1 : 0);
                // b_clientTime gets the current wall clock, while the clientTime argument is what
                // goes into c_spendTime.
                actionData.put("b_clientTime", System.currentTimeMillis());
                actionData.put("c_spendTime", clientTime);
                actionData.put("d_url", monitorUrl);
                actionData.put("e_errorData", errorData);

                // A success is only accumulated, while a failure goes to the real-time sender.
                if (success) {
                    AppLogSender.setMonitorAccumulateLog(actionId, actionData.toString());
                } else {
                    AppLogSender.setMonitorRealTimeLog(actionId, actionData.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
