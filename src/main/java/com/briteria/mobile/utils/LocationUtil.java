/*
 * Runs one location request per instance and reports the outcome to a LocationListener.
 * startLocate registers this object with every enabled provider except the passive one and arms a
 * timeout on the main thread. The first onLocationChanged cancels the timeout and every update,
 * writes the fix into PhoneInfo's static fields and starts a reverse geocode, whose callback sets
 * city and address before reporting success. The last start time is static, so the frequency check
 * spans all instances.
 */
package com.briteria.mobile.utils;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.velvafen.mobile.library.pojo.PhoneInfo;
import com.velvafen.mobile.library.utils.AddressUtil;
import com.pelbeza.commons.tools.Container;

import java.util.List;

/**
 * One locate through Android's LocationManager: the first fix from any enabled provider fills
 * PhoneInfo (point, city and address, the address also kept in the preference read at start-up),
 * then the listener hears onLocateSuccess. No enabled provider or no permission gives
 * onGpsPermissionError; no fix within the timeout gives onLocateCancel.
 */
public class LocationUtil implements android.location.LocationListener {

    /**
     * 30000 ms, applied only when startLocate is called with checkFrequency true.
     */
    private static final int MIN_INTERVAL = 30 * 1000;
    /**
     * Static, so one locate on any instance counts for all of them.
     */
    private static long lastLocateTime;

    /**
     * Milliseconds, passed as is to postDelayed.
     */
    private final int timeout;
    private final LocationListener listener;
    private final LocationManager manager;
    /**
     * Bound to the main looper, the same looper the location updates are delivered on, so the
     * timeout and a fix never run at the same time.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by the first fix and never cleared, so each instance accepts one fix.
     */
    private boolean located;
    /**
     * Runs only if no fix arrived first, because onLocationChanged removes it; it stops updates
     * before reporting so no late fix follows the cancel.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            manager.removeUpdates(LocationUtil.this);
            listener.onLocateCancel();
        }
    };

    public LocationUtil(int timeout, LocationListener listener, Activity activity) {
        this.timeout = timeout;
        this.listener = listener;
        // The activity is used only to fetch the service and is not kept.
        manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    public void start() {
        startLocate(false);
    }

    /**
     * With checkFrequency, a locate within 30 s of the last one is refused with onTooFrequent.
     */
    public void startLocate(boolean checkFrequency) {
        long now = System.currentTimeMillis();
        // Example: last start at 10000 ms, now 35000 ms gives 25000 < 30000, so the call is
        // refused and lastLocateTime stays 10000.
        if (checkFrequency && now - lastLocateTime < MIN_INTERVAL) {
            listener.onTooFrequent();
            return;
        }
        // Recorded before the provider check, so an attempt that then fails for lack of providers
        // still counts toward the 30 s.
        lastLocateTime = now;
        List<String> providers = manager.getProviders(true);
        // The passive provider makes no fixes of its own, so it is dropped and does not count as a
        // usable source.
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        try {
            for (String provider : providers) {
                // A minimum time and distance of 0 ask for every fix; callbacks arrive on the main
                // looper.
                manager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // A missing permission throws here; clearing the list sends the call into the
            // permission-error branch below.
            providers.clear();
        }
        if (providers.isEmpty()) {
            // Undoes any registrations that succeeded before the exception.
            manager.removeUpdates(this);
            listener.onGpsPermissionError();
            return;
        }
        // Armed only when at least one provider was registered.
        handler.postDelayed(timeoutRunnable, timeout);
    }

    @Override
    public void onLocationChanged(Location location) {
        // A second provider's fix can already be queued when the first one arrives.
        if (located) {
            return;
        }
        located = true;
        // Timeout and updates are stopped before the slower geocode, so neither a cancel nor
        // another fix can follow this one.
        handler.removeCallbacks(timeoutRunnable);
        manager.removeUpdates(this);
        PhoneInfo.lat = location.getLatitude();
        PhoneInfo.lng = location.getLongitude();
        PhoneInfo.locateTime = System.currentTimeMillis();
        PhoneInfo.locationProvider = location.getProvider();
        // Stored as text by string concatenation, e.g. 12.5f becomes "12.5".
        PhoneInfo.accuracy = location.getAccuracy() + "";
        AddressUtil.searchLocation(PhoneInfo.lat, PhoneInfo.lng, new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // onLocateSuccess is reached only from this callback; the timeout is already
                // removed, so a geocode that never answers leaves the listener with no further
                // call.
                RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
                StreetNumber streetNumber = address.getStreetNumber();
                PhoneInfo.cityCode = address.getCityCode();
                PhoneInfo.cityName = address.getCity();
                // Street and number are joined with no separator; when the result is empty the
                // city name is used instead.
                PhoneInfo.locateAddr = streetNumber.getStreet() + streetNumber.getNumber();
                if (TextUtils.isEmpty(PhoneInfo.locateAddr)) {
                    PhoneInfo.locateAddr = PhoneInfo.cityName;
                }
                Container.getPreference().edit().putString("extra_location_addr", PhoneInfo.locateAddr).apply();
                listener.onLocateSuccess();
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            }
        });
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * Exactly one of these is expected per locate: too frequent, permission error, cancel after
     * the timeout, or success after the geocode.
     */
    public interface LocationListener {
        void onLocateCancel();

        void onGpsPermissionError();

        void onTooFrequent();

        void onLocateSuccess();
    }
}
