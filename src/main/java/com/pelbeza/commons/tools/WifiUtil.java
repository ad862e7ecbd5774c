/*
 * Reads the current Wi-Fi connection and runs one-shot scans. scanWifis registers a receiver on
 * the application context and starts a scan. When results arrive, the receiver unregisters itself
 * and passes them to the listener, copied into WifiResult values. The WifiManager is always taken
 * from the application context.
 */
package com.pelbeza.commons.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

public class WifiUtil {

    private static WifiManager wifiManager(Context context) {
        // Taking the service from the application context keeps it from holding on to an Activity.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static String getWifiName(Context context) {
        WifiInfo info = wifiManager(context).getConnectionInfo();
        // The SSID is returned as the system gives it, often wrapped in double quotes.
        return info == null ? "" : info.getSSID();
    }

    public static String getWifiMacAddr(Context context) {
        WifiInfo info = wifiManager(context).getConnectionInfo();
        // The BSSID is the access point's MAC, not this device's.
        return info == null ? "" : info.getBSSID();
    }

    /**
     * Starts a scan and reports its results once; if no scan can start, the last results are
     * reported at once.
     */
    public static void scanWifis(final Context context, final OnAfterScanListener listener) {
        final WifiManager manager = wifiManager(context);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Unregistering before reporting means the listener hears once, even if more scan
                // broadcasts follow.
                context.getApplicationContext().unregisterReceiver(this);
                listener.onAfterScan(results(manager));
            }
        };
        // Registered before startScan, so the broadcast of a fast scan is not missed.
        context.getApplicationContext().registerReceiver(receiver,
                new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        if (!manager.startScan()) {
            // Calling onReceive directly unregisters the receiver and reports the cached results.
            // The null intent is never read.
            receiver.onReceive(context, null);
        }
    }

    private static List<WifiResult> results(WifiManager manager) {
        List<WifiResult> list = new ArrayList<WifiResult>();
        // getScanResults may return null; that gives an empty list rather than an error.
        List<ScanResult> scanResults = manager.getScanResults();
        if (scanResults != null) {
            for (ScanResult r : scanResults) {
                list.add(new WifiResult(r.SSID, r.BSSID, r.level));
            }
        }
        return list;
    }

    public interface OnAfterScanListener {
        void onAfterScan(List<WifiResult> wifiResultList);
    }

    public static class WifiResult {
        private final String ssid;
        private final String bssid;
        /**
         * Signal strength in dBm; for example, -50 is strong and -90 is weak.
         */
        private final int level;

        /**
         * Package-private, so only results builds these.
         */
        WifiResult(String ssid, String bssid, int level) {
            this.ssid = ssid;
            this.bssid = bssid;
            this.level = level;
        }

        public String getSsid() {
            return ssid;
        }

        public String getBssid() {
            return bssid;
        }

        public int getLevel() {
            return level;
        }
    }
}
