/*
 * Finishes the dialog-backed geocode search from AddressUtil.search. When the result arrives, it
 * first dismisses the progress dialog the caller showed, then reports the address list or a
 * failure to the GeocodeListener. Reverse geocode results are ignored.
 */
package com.velvafen.mobile.library.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.Toasts;

final class DismissingGeocodeListener implements GeocodeSearch.OnGeocodeSearchListener {

    final Activity activity;
    final ProgressDialog dialog;
    final AddressUtil.GeocodeListener listener;

    DismissingGeocodeListener(Activity activity, ProgressDialog dialog, AddressUtil.GeocodeListener listener) {
        this.activity = activity;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        // Dismissal is skipped when the activity is finishing or the dialog is no longer showing.
        // In every case it comes before the listener is told anything.
        if (!activity.isFinishing() && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (rCode == 0) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0) {
                listener.onGeocodeSearched(geocodeResult.getGeocodeAddressList());
            } else {
                listener.onGeocodeFailed();
            }
        } else {
            Toasts.shortToast(Container.getContext(), "网络异常，请稍后再试！");
        }
    }
}
