/*
 * Lets the user mark a place by panning a map. A marker sits at the camera centre, and every
 * camera move clears the map, adds a fresh marker and starts a reverse-geocode lookup. A
 * successful lookup writes street plus number as the marker's title and stores the city code and
 * name. The OK button returns the centre, the city data and that title, but only once the current
 * marker has a title. The activity is its own info-window adapter and camera and info-window
 * listener, and ReverseGeocodeListener writes results back into the activity's fields.
 */
package com.briteria.mobile.activity.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.maps2d.AMap.InfoWindowAdapter;
import com.amap.api.maps2d.AMap.OnCameraChangeListener;
import com.amap.api.maps2d.AMap.OnInfoWindowClickListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.velvafen.mobile.library.pojo.PhoneInfo;
import com.velvafen.mobile.library.utils.UIUtil;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.base.BaseToolBarMapActivity;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Toasts;

public class MarkAddressActivity extends BaseToolBarMapActivity implements InfoWindowAdapter,
        OnCameraChangeListener, OnInfoWindowClickListener {

    @InjectView(R.id.map_mv)
    MapView map;
    @InjectView(R.id.ok_bt)
    Button mOkBt;

    Marker marker;
    TextView infoWindowText;
    private View infoWindowView;
    private boolean showMyLocation;
    String cityCode;
    String cityName;


    /**
     * lat, lng and show_my_location go under the keys onCreate reads; the three-argument form
     * below always passes true.
     */
    public static Intent createIntent(Activity activity, double lat, double lng,boolean showMyLocation) {
        Intent intent = new Intent(activity, MarkAddressActivity.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        intent.putExtra("show_my_location",showMyLocation);
        return intent;
    }

    public static Intent createIntent(Activity activity, double lat, double lng) {
       return createIntent(activity, lat,lng,true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mark_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("标记位置");
        // Inflated once and reused for every marker; getInfoWindow blanks its text and the geocode
        // listener fills it in.
        infoWindowView = getLayoutInflater().inflate(R.layout.infowindow_mark, null);
        infoWindowText = (TextView) infoWindowView.findViewById(R.id.text);
        double lat = getIntentExtras().getDouble("lat");
        double lng = getIntentExtras().getDouble("lng");
        showMyLocation = getIntentExtras().getBoolean("show_my_location");
        // Any coordinate below 1, including 0 from a missing extra, counts as unset and is
        // replaced by the phone's stored position. Example: lat 0 and lng 120 both become
        // PhoneInfo values.
        if (lat < 1 || lng < 1) {
            lat = PhoneInfo.lat;
            lng = PhoneInfo.lng;
        }
        // The bounds take in the target and its mirror points at the phone's offset, so the
        // phone's position lies inside them. Example: target (30,120) and phone (29,119) give diff
        // (1,1) and corners (31,121) and (29,119), so both points fit with 10 dp padding.
        if(showMyLocation)
        {
            double diff_lat = lat - PhoneInfo.lat;
            double diff_lng = lng - PhoneInfo.lng;

            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            boundsBuilder.include(new LatLng(lat,lng));
            boundsBuilder.include(new LatLng(lat+diff_lat, lng+ diff_lng));
            boundsBuilder.include(new LatLng(lat-diff_lat, lng- diff_lng));
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), UIUtil.dip2pixel(getActivity(), 10.0F)));
        }

        // changeLatLng recentres on the target and keeps the zoom from the bounds step, so the
        // target ends up in the middle.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lng)));

        // Creates the first marker before any camera event, because onOkClick reads marker and
        // needs it set before the button can be pressed.
        refreshMarker();
        aMap.setOnCameraChangeListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
    }



    @Override
    public View getInfoWindow(final Marker marker) {
        DevUtil.d("MarkAddressActivity","getInfoWindow");
        infoWindowText.setText("");
        return infoWindowView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        refreshMarker();
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    /**
     * aMap.clear removes the previous marker. The listener is built after the new marker is
     * stored, so it captures that marker and can later tell whether its result is still current.
     * showInfoWindow runs before the lookup returns, which is why the window first shows blank
     * text.
     */
    protected void refreshMarker() {
        aMap.clear();
        LatLng latLng = aMap.getCameraPosition().target;
        marker = aMap.addMarker(new MarkerOptions()
                .position(latLng)
                .title("")
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_marker))
                .draggable(true)
        );
        GeocodeSearch decoder = new GeocodeSearch(this);
        decoder.setOnGeocodeSearchListener(new ReverseGeocodeListener(this));
        // Asks for the address within radius 50 of the centre, in the AMap coordinate system.
        decoder.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(latLng.latitude,latLng.longitude),50,GeocodeSearch.AMAP));

        marker.showInfoWindow();
    }

    @OnClick(R.id.ok_bt)
    void onOkClick() {
        DevUtil.d("MarkAddressActivity","AddressName: " + marker.getTitle());

        if(TextUtils.isEmpty(marker.getTitle())){
            Toasts.shortToast(this,"暂未标记到地址，请移动地图重新标记");
            return;
        }

        // Returns the camera centre, where the current marker was placed, together with the city
        // fields from the last accepted lookup.
        LatLng latLng = aMap.getCameraPosition().target;
        Intent intent = new Intent();
        intent.putExtra("lat", latLng.latitude);
        intent.putExtra("lng", latLng.longitude);
        intent.putExtra("city_code",cityCode);
        intent.putExtra("city_name", cityName);
        intent.putExtra("location_addr",marker.getTitle());
        setResult(RESULT_OK, intent);
        finish();
    }

    static class ReverseGeocodeListener implements GeocodeSearch.OnGeocodeSearchListener {
      final MarkAddressActivity activity;
      // The marker whose position this lookup is for; a later move replaces the activity's marker.
      final Marker marker;

      ReverseGeocodeListener(MarkAddressActivity activity) {
        this.activity = activity;
        this.marker = activity.marker;
      }

      @Override
      public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // A failed lookup (a non-zero code, no result) or one for an earlier marker leaves the
        // current marker's title as it is.
        if (i != 0 || marker != activity.marker) {
          return;
        }
        // With code 0, the address and street number are used as given. The same
        // street-plus-number string goes to the title that onOkClick checks and to the visible
        // info window.
        RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
        activity.cityCode = address.getCityCode();
        activity.cityName = address.getCity();
        StreetNumber streetNumber = address.getStreetNumber();

        activity.marker.setTitle(streetNumber.getStreet() + streetNumber.getNumber());
        activity.infoWindowText.setText(streetNumber.getStreet()+streetNumber.getNumber());
      }

      @Override
      public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

      }
    }
}
