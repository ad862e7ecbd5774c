/*
 * Wraps AMap search services for geocoding, reverse geocoding, input tips, POI search and walking
 * routes, and adds local distance helpers built on Location.distanceBetween. Async methods build a
 * search object on the Container context and hand the result to a package-private adapter
 * listener. The adapter turns the SDK's rCode and result into the small callback interfaces
 * declared at the end. Several queries read the current city or position from PhoneInfo statics,
 * so those must be set before searching, and latLngMap keeps walking distances between calls.
 */
package com.velvafen.mobile.library.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.location.Location;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.RouteSearch;
import com.velvafen.mobile.library.pojo.PhoneInfo;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.Dialogs;
import com.pelbeza.commons.tools.Toasts;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressUtil {

    /**
     * Walking distances in whole metres, keyed by keyLatLng. Entries are only ever added, by
     * WalkRouteListener after a successful route search.
     */
    static final Map<String, Integer> latLngMap = new HashMap<String, Integer>();

    /**
     * Zero or less gives an empty string, up to and including 1000 gives whole metres, and above
     * 1000 gives kilometres to one decimal. For example, 523.8 gives 523米 and 1520 gives 1.5千米.
     */
    public static String formatDistance(float distance) {
        if (distance <= 0) {
            return "";
        } else if (distance > 1000) {
            return String.format("%.1f千米", distance / 1000);
        } else {
            return (int) distance + "米";
        }
    }

    /**
     * Straight-line distance in metres; distanceBetween writes it into the first slot of the
     * array.
     */
    public static float lineDistance(double lat1, double lng1, double lat2, double lng2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0];
    }

    public static void search(Activity activity, String keyword, GeocodeListener listener) {
        // Uses the current city code from PhoneInfo.
        search(activity, PhoneInfo.cityCode, keyword, listener);
    }

    public static GeocodeAddress getMinDistanceLatLng(List<GeocodeAddress> latLngs) {
        // -1 marks that nothing has been measured yet, so the first address with a point is taken
        // whatever its distance.
        float distanceTemp = -1;
        float[] results = new float[1];
        GeocodeAddress latLng = null;
        for (GeocodeAddress l : latLngs) {
            if (l.getLatLonPoint() != null) {
                Location.distanceBetween(PhoneInfo.lat, PhoneInfo.lng, l.getLatLonPoint().getLatitude(), l.getLatLonPoint().getLongitude(), results);
                // && binds tighter than ||, so this means: no candidate yet, or a strictly shorter
                // non-negative distance. On a tie, the earlier address is kept.
                if (distanceTemp < 0 || results[0] < distanceTemp && results[0] >= 0) {
                    latLng = l;
                    distanceTemp = results[0];
                }
            }
        }
        // Null when the list is empty or no address carries a point.
        return latLng;
    }

    public static void searchLocation(double lat, double lng, GeocodeSearch.OnGeocodeSearchListener delegate) {
        GeocodeSearch geocodeSearch = new GeocodeSearch(Container.getContext());
        geocodeSearch.setOnGeocodeSearchListener(new ForwardingGeocodeListener(delegate));
        // Uses a 200 radius with the AMap coordinate type. The result reaches the delegate's
        // onRegeocodeSearched, or is dropped if the delegate is null.
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(new LatLonPoint(lat, lng), 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    public static void search(Activity activity, String cityCode, String keyword, GeocodeListener listener) {
        // The dialog is shown before the query starts, and DismissingGeocodeListener dismisses it
        // when the result arrives.
        final ProgressDialog dialog = Dialogs.progressDialog(activity);
        dialog.show();

        GeocodeSearch geocodeSearch = new GeocodeSearch(Container.getContext());
        geocodeSearch.setOnGeocodeSearchListener(new DismissingGeocodeListener(activity, dialog, listener));

        GeocodeQuery geocodeQuery = new GeocodeQuery(keyword, cityCode);
        geocodeSearch.getFromLocationNameAsyn(geocodeQuery);
    }

    /**
     * Blocking variant that shows no dialog, returns the address list directly and passes
     * AMapException to the caller.
     */
    public static List<GeocodeAddress> search(Activity activity, String cityCode, String keyword) throws AMapException {
        GeocodeSearch geocodeSearch = new GeocodeSearch(Container.getContext());

        GeocodeQuery geocodeQuery = new GeocodeQuery(keyword, cityCode);
        return geocodeSearch.getFromLocationName(geocodeQuery);
    }

    public static void inputTips(String keyword, InputTipsListener listener) {
        //搜索当前城市
        final Inputtips inputTips = new Inputtips(Container.getContext(), new InputTipsResultListener(listener));

        // If the request cannot be started, the error is printed and the listener gets
        // onGetFailed.
        try {
            inputTips.requestInputtips(keyword, PhoneInfo.cityCode);

        } catch (AMapException e) {
            e.printStackTrace();
            listener.onGetFailed();
        }
    }

    public static PoiResult poiSearch(String keyword) throws AMapException {
        // Uses an empty type string and the current city name. Only the first page, of at most 10
        // items, is fetched, and searchPOI waits for the result.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", PhoneInfo.cityName);
        query.setPageSize(10);// 设置每页的最多返回多少条poiItem
        query.setPageNum(0);// 设置查第一页
        PoiSearch poiSearch = new PoiSearch(Container.getContext(), query);
        return poiSearch.searchPOI();
    }

    public static void poiSearch(String keyword, PoiSearchListener listener) {
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", PhoneInfo.cityName);
        // This async variant asks for up to 20 items on the first page.
        query.setPageSize(20);// 设置每页的最多返回多少条poiItem
        query.setPageNum(0);// 设置查第一页
        PoiSearch poiSearch = new PoiSearch(Container.getContext(), query);
        poiSearch.setOnPoiSearchListener(new PoiResultListener(listener));
        poiSearch.searchPOIAsyn();
    }

    public static void poiSearch(String keyword, String tag, final PoiSearchListener listener, double lat, double lng) {
        PoiSearch.Query query = new PoiSearch.Query(keyword, tag, PhoneInfo.cityName);
        query.setPageSize(20);// 设置每页的最多返回多少条poiItem
        query.setPageNum(0);// 设置查第一页
        PoiSearch poiSearch = new PoiSearch(Container.getContext(), query);
        try {
            // Limits the search to a 5000 metre radius around the given point. If this throws, a
            // toast is shown and the method returns before searching, so the listener gets no
            // callback.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lng), 5000));
        } catch (Exception e) {
            Toasts.shortToast(Container.getContext(), "发货地址标记地址不正确");
            return;
        }
        poiSearch.setOnPoiSearchListener(new BoundPoiResultListener(listener));
        poiSearch.searchPOIAsyn();
    }

    private static String keyLatLng(double s_lat, double s_lng, double e_lat, double e_lng) {
        // Each coordinate gets six decimals, so endpoints that round the same share one cache
        // entry. For example, (30.1, 120.2) to (30.3, 120.4) gives
        // 30.100000_120.200000_30.300000_120.400000.
        return String.format("%.6f_%.6f_%.6f_%.6f", s_lat, s_lng, e_lat, e_lng);
    }

    public static Integer walkDistanceSearch(double s_lat, double s_lng, double e_lat, double e_lng) {
        // Cache-only lookup that starts no search; it returns null unless these endpoints were
        // resolved successfully before.
        return latLngMap.get(keyLatLng(s_lat, s_lng, e_lat, e_lng));
    }

    public static void walkDistanceSearch(double s_lat, double s_lng, double e_lat, double e_lng, WalkDistanceListener listener) {
        // Any coordinate at or below zero returns without calling the listener, so neither success
        // nor failure is reported.
        if (s_lat <= 0 || s_lng <= 0 || e_lat <= 0 || e_lng <= 0) {
            return;
        }

        String key = keyLatLng(s_lat, s_lng, e_lat, e_lng);
        Integer distance = latLngMap.get(key);
        // A cache hit calls the listener before this method returns.
        if (distance != null) {
            listener.onWalkDistanceSearched(distance);
            return;
        }

        RouteSearch search = new RouteSearch(Container.getContext());
        search.setRouteSearchListener(new WalkRouteListener(key, listener));
        // Walk mode 0. The listener stores the first path's distance under key before calling
        // back.
        search.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(new RouteSearch.FromAndTo(new LatLonPoint(s_lat, s_lng), new LatLonPoint(e_lat, e_lng)), 0));
    }

    public interface GeocodeListener {
        void onGeocodeSearched(List<GeocodeAddress> addressList);

        void onGeocodeFailed();
    }

    public interface InputTipsListener {
        void onGetInputtips(List<Tip> tipList);

        void onGetFailed();
    }

    public interface PoiSearchListener {
        void onPoiSearched(List<PoiItem> poiItemList);

        void onSearchFailed();
    }

    public interface WalkDistanceListener {
        void onWalkDistanceSearched(int distance);

        void onSearchFailed();
    }

}
