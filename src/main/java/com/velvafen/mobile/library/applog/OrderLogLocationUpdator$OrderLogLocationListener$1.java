package com.velvafen.mobile.library.applog;

import com.velvafen.mobile.library.applog.v2.AppLogClient;
import com.velvafen.mobile.library.http.Json;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.WifiUtil;

import java.util.List;

 /**
  * Finishes the log once the wifi scan returns. The log is sent whether or not networks were
  * found.
  */
 class OrderLogLocationUpdator$OrderLogLocationListener$1 implements WifiUtil.OnAfterScanListener {
        final OrderLogLocationUpdator$OrderLogLocationListener outer;
        final ChainMap chainMap;

        OrderLogLocationUpdator$OrderLogLocationListener$1(OrderLogLocationUpdator$OrderLogLocationListener listener, ChainMap map) {
            this.outer = listener;
            this.chainMap = map;
        }

        @Override
        public void onAfterScan(List<WifiUtil.WifiResult> wifiResultList) {
            // A null or empty scan result leaves "wifiList" out rather than sending an empty list.
            if ((wifiResultList != null) && (wifiResultList.size() > 0)) {
                this.chainMap.put("wifiList", wifiResultList);
            }
            // The map already holds the order, timing and wifi fields added by sendLog.
            AppLogClient.sendAsyn(this.outer.actionId, Json.toJson(this.chainMap.map()));
        }
}
