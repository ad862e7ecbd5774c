package com.velvafen.mobile.library.applog;

import com.velvafen.mobile.library.applog.v2.AppLogClient;
import com.velvafen.mobile.library.http.Json;
import com.velvafen.mobile.library.pojo.PhoneInfo;
import com.velvafen.mobile.library.utils.LocationUpdator;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.WifiUtil;

/**
 * Sends at most one location log per instance, on either failure or timeout.
 */
public abstract class OrderLogLocationUpdator$OrderLogLocationListener implements LocationUpdator.LocationListener {

        boolean hasSendLog = false;
        Integer[] orderIds;
        /**
         * Timing starts at construction. A failure 3500 ms later logs locateUseTime 3500.
         */
        long locateTime = System.currentTimeMillis();
        int taskId;
        String actionId;

        public OrderLogLocationUpdator$OrderLogLocationListener(String action, int tid, Integer... ids) {
            this.actionId = action;
            this.taskId = tid;
            this.orderIds = ids;
        }

        protected void sendLog() {
            // The flag is set before sending, so a failure followed by a timeout logs only once.
            if (!hasSendLog) {
                hasSendLog = true;
                ChainMap chainMap = ChainMap.create("orderIds", this.orderIds).
                        put("locateUseTime", System.currentTimeMillis() - this.locateTime).
                        put("locationProvider", PhoneInfo.locationProvider);
                // A taskId of zero or less is treated as absent and left out.
                if(taskId>0) {
                    chainMap.put("taskId", taskId);
                }
                // these actions also report the surrounding wifi networks
                if ("10009".equals(this.actionId) || "10004".equals(this.actionId) || "10005".equals(this.actionId) || "10006".equals(this.actionId)) {
                    chainMap.put("wifiName", WifiUtil.getWifiName(Container.getContext()));
                    chainMap.put("wifiMacAddr", WifiUtil.getWifiMacAddr(Container.getContext()));
                    // Sending moves to the scan callback, which adds the scan results before
                    // posting the log.
                    WifiUtil.scanWifis(Container.getContext(),
                            new OrderLogLocationUpdator$OrderLogLocationListener$1(this, chainMap));
                } else {
                    AppLogClient.sendAsyn(this.actionId, Json.toJson(chainMap.map()));
                }

            }
        }

        @Override
        public void onLocationFailed() {
            this.sendLog();
        }

        @Override
        public void onLocationTimeOut() {
            this.sendLog();
        }
}
