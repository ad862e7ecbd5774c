/*
 * Answers connectivity questions from the active NetworkInfo. Each public method fetches it fresh
 * through activeNetwork, which returns null when there is no service or no active network.
 */
package com.pelbeza.commons.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // An active network may still be connecting, so isConnected is checked as well.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkWIFI(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Gives false for a connected mobile network and also for no network at all.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * "WIFI", "MOBILE" and so on, or "NONE" without a connection.
     */
    public static String getNetWorkTypeStr(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not yet connected also gives "NONE".
        return info != null && info.isConnected() ? info.getTypeName() : "NONE";
    }
}
