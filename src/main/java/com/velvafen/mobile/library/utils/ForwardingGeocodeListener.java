/*
 * Passes both geocode callbacks unchanged to a wrapped listener. This lets
 * AddressUtil.searchLocation take a null delegate: with null, results are dropped instead of
 * causing a NullPointerException.
 */
package com.velvafen.mobile.library.utils;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

final class ForwardingGeocodeListener implements GeocodeSearch.OnGeocodeSearchListener {

    final GeocodeSearch.OnGeocodeSearchListener listener;

    ForwardingGeocodeListener(GeocodeSearch.OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        if (null != listener) {
            listener.onRegeocodeSearched(regeocodeResult, rCode);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        if (null != listener) {
            listener.onGeocodeSearched(geocodeResult, rCode);
        }
    }
}
