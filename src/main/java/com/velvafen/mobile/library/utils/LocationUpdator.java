/*
 * Starts network-provider location updates as soon as it is built and copies every position into
 * PhoneInfo's static fields. The located flag links the update callback to a one-shot timeout
 * check posted to the main looper. That check stops updates and reports a timeout only if no
 * position has come. After a first position nothing here removes the updates, so PhoneInfo keeps
 * being refreshed.
 */
package com.velvafen.mobile.library.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.velvafen.mobile.library.pojo.PhoneInfo;
import com.pelbeza.commons.tools.Container;

/**
 * Asks the network provider for the location every locateInterval ms and keeps the fixes in
 * PhoneInfo. Without the provider the listener hears onLocationFailed; without a first fix within
 * timeout ms, onLocationTimeOut.
 */
public class LocationUpdator implements android.location.LocationListener {
    /**
     * The interval is read once, in the constructor, so setLocateInterval affects only updaters
     * built afterwards.
     */
    private static int locateInterval = 30000;

    private final LocationUpdator.LocationListener listener;
    private final LocationManager manager;
    private boolean located;

    public static void setLocateInterval(int interval) {
        locateInterval = interval;
    }

    public LocationUpdator(int timeout, LocationUpdator.LocationListener listener) {
        this.listener = listener;
        manager = (LocationManager) Container.getContext().getSystemService(Context.LOCATION_SERVICE);
        // In this case onLocationFailed is called from inside the constructor, and no updates or
        // timeout are set up.
        if (manager == null || !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            listener.onLocationFailed();
            return;
        }
        // A minimum distance of 0 means updates come on time alone. Passing the main looper makes
        // onLocationChanged run on the main thread, the same thread as the timeout check.
        manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, locateInterval, 0, this, Looper.getMainLooper());
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: with timeout 10000 and a first position after 3 s, located is already
                // true at 10 s and nothing happens. With no position by then, updates stop and
                // onLocationTimeOut fires.
                if (!located) {
                    manager.removeUpdates(LocationUpdator.this);
                    LocationUpdator.this.listener.onLocationTimeOut();
                }
            }
        }, timeout);
    }

    @Override
    public void onLocationChanged(Location location) {
        located = true;
        PhoneInfo.lat = location.getLatitude();
        PhoneInfo.lng = location.getLongitude();
        PhoneInfo.locateTime = System.currentTimeMillis();
        PhoneInfo.locationProvider = location.getProvider();
        // Accuracy is kept as text, so 25.0f is stored as "25.0".
        PhoneInfo.accuracy = location.getAccuracy() + "";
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
     * Only failure and timeout reach the listener; a successful position is read from PhoneInfo
     * instead.
     */
    public interface LocationListener {
        void onLocationFailed();

        void onLocationTimeOut();
    }
}
