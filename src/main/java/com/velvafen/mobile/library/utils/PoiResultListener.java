/*
 * Adapts AMap POI callbacks for AddressUtil's unbounded async poiSearch. rCode 0 with at least one
 * POI calls onPoiSearched, rCode 0 with none calls onSearchFailed, and other codes only show a
 * toast.
 */
package com.velvafen.mobile.library.utils;

import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.Toasts;

final class PoiResultListener implements PoiSearch.OnPoiSearchListener {

    final AddressUtil.PoiSearchListener listener;

    PoiResultListener(AddressUtil.PoiSearchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        if (rCode == 0) {
            if (poiResult != null && poiResult.getPois() != null && poiResult.getPois().size() > 0) {
                listener.onPoiSearched(poiResult.getPois());
            } else {
                listener.onSearchFailed();
            }
        } else {
            // No listener callback is made on this path.
            Toasts.shortToast(Container.getContext(), "网络异常，请稍后再试！");
        }
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int rCode) {

    }
}
