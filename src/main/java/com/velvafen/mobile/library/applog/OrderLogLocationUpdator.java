/*
 * LocationUpdator subclass built with 60 * 1000 and a listener, plus an abstract listener that
 * turns a failed or timed-out location attempt into one asynchronous AppLogClient log. sendLog
 * builds a ChainMap of the order ids, the time since the listener was created,
 * PhoneInfo.locationProvider and an optional task id. For four action ids it adds the wifi name
 * and MAC and hands the map to WifiScanLogSender, which sends the log once the wifi scan returns.
 * Other actions send at once.
 */
package com.velvafen.mobile.library.applog;

import com.velvafen.mobile.library.applog.v2.AppLogClient;
import com.velvafen.mobile.library.http.Json;
import com.velvafen.mobile.library.pojo.PhoneInfo;
import com.velvafen.mobile.library.utils.LocationUpdator;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.WifiUtil;

import java.util.List;

public class OrderLogLocationUpdator extends LocationUpdator {

    public OrderLogLocationUpdator(LocationUpdator.LocationListener listener) {
        super(60 * 1000, listener);
    }

    public abstract static class OrderLogLocationListener implements LocationUpdator.LocationListener {

        /**
         * Set before sending, so a failure followed by a timeout, or any repeated call, logs only
         * once per listener instance.
         */
        boolean hasSendLog = false;
        Integer[] orderIds;
        /**
         * Taken when the listener is constructed: a listener created 3500 ms before the failure
         * reports a locateUseTime of 3500.
         */
        long locateTime = System.currentTimeMillis();
        int taskId;
        String actionId;

        public OrderLogLocationListener(String action, int tid, Integer... ids) {
            this.actionId = action;
            this.taskId = tid;
            this.orderIds = ids;
        }

        protected void sendLog() {
            if (!hasSendLog) {
                hasSendLog = true;
                ChainMap chainMap = ChainMap.create("orderIds", this.orderIds).
                        put("locateUseTime", System.currentTimeMillis() - this.locateTime).
                        put("locationProvider", PhoneInfo.locationProvider);
                // A taskId of 0 or less is left out of the log.
                if(taskId>0) {
                    chainMap.put("taskId", taskId);
                }
                // these actions also report the surrounding wifi networks
                if ("10009".equals(this.actionId) || "10004".equals(this.actionId) || "10005".equals(this.actionId) || "10006".equals(this.actionId)) {
                    chainMap.put("wifiName", WifiUtil.getWifiName(Container.getContext()));
                    chainMap.put("wifiMacAddr", WifiUtil.getWifiMacAddr(Container.getContext()));
                    WifiUtil.scanWifis(Container.getContext(),
                            new WifiScanLogSender(this, chainMap));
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

    static class WifiScanLogSender implements WifiUtil.OnAfterScanListener {
        final OrderLogLocationListener outer;
        final ChainMap chainMap;

        WifiScanLogSender(OrderLogLocationListener listener, ChainMap map) {
            this.outer = listener;
            this.chainMap = map;
        }

        @Override
        public void onAfterScan(List<WifiUtil.WifiResult> wifiResultList) {
            // A null or empty scan result still sends the log, only without wifiList.
            if ((wifiResultList != null) && (wifiResultList.size() > 0)) {
                this.chainMap.put("wifiList", wifiResultList);
            }
            AppLogClient.sendAsyn(this.outer.actionId, Json.toJson(this.chainMap.map()));
        }
    }
}
