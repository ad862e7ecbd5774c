/*
 * Reports location state: whether GPS is on, and a log of the last known location plus the
 * mock-location setting, sent through AppLogClient under SEND_LOCATION.
 */
package com.pelbeza.commons.tools;

import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;

import com.velvafen.mobile.library.applog.action.BriteriaAction;
import com.velvafen.mobile.library.applog.v2.AppLogClient;
import com.velvafen.mobile.library.http.Json;
import com.velvafen.mobile.library.pojo.PhoneInfo;

public class LocationUtil {

    /**
     * "1" while the GPS provider is on, else "0".
     */
    public static String isGPSEnableValue() {
        // Uses Container's stored context, so Container.init must have run first.
        LocationManager manager = (LocationManager) Container.getContext().getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? "1" : "0";
    }

    /**
     * Logs the last location together with whether mock locations are allowed.
     */
    public static void sendLocationLog(Context context) {
        // The setting comes back as a string or null. Only "1" counts as allowed, so null and "0"
        // are both logged as 0.
        String mock = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
        // lat, lng and the provider are read from PhoneInfo's static fields as they stand at this
        // moment; nothing here refreshes them.
        AppLogClient.sendAsyn(BriteriaAction.SEND_LOCATION, Json.toJson(ChainMap.create("mockLocation", "1".equals(mock) ? 1 : 0)
                .put("lat", PhoneInfo.lat).put("lng", PhoneInfo.lng).put("locationProvider", PhoneInfo.locationProvider).map()));
    }
}
