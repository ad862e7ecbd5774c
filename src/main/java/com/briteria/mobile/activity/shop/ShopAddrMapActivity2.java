/*
 * Shows one shop on a map: newIntent packs latitude, longitude and address as extras, and onCreate
 * rebuilds the position and prepares a text view holding the address. Once the map reports it has
 * loaded, onMapLoaded installs this class as the info-window adapter, adds the marker with its
 * window open and zooms onto it. The shared fields shopPosition and infoWindowView must be set in
 * onCreate before the load callback fires.
 */
package com.briteria.mobile.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.base.BaseToolBarMapActivity;

public class ShopAddrMapActivity2 extends BaseToolBarMapActivity implements AMap.InfoWindowAdapter, AMap.OnMapLoadedListener {
    private LatLng shopPosition;
    private TextView infoWindowView;

    public static Intent newIntent(Activity activity, double lat, double lng, String address) {
        Intent intent = new Intent(activity, ShopAddrMapActivity2.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        intent.putExtra("address", address);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_addr_map_2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("商家地址");

        double lat = getIntentExtras().getDouble("lat");
        double lng = getIntentExtras().getDouble("lng");
        shopPosition = new LatLng(lat, lng);
        String address = getIntentExtras().getString("address");
        infoWindowView = (TextView) View.inflate(this, R.layout.layout_shop_info_simple, null);
        infoWindowView.setText(address);

        // Marker and camera work waits for the load callback rather than running here.
        aMap.setOnMapLoadedListener(this);
    }

    @Override
    public void onMapLoaded() {
        // The adapter is installed before the marker calls showInfoWindow, so the opened window
        // uses the address view.
        bindInfoWindowAdapter();
        addShopMarker();
        moveCameraToShop();
    }

    private void bindInfoWindowAdapter() {
        aMap.setInfoWindowAdapter(this);
    }

    private void addShopMarker() {
        aMap.addMarker(new MarkerOptions()
                .position(shopPosition)
                .title("")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_2))
        ).showInfoWindow();
    }

    private void moveCameraToShop() {
        // Zoom level 18 frames the shop closely.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(shopPosition, 18));
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return infoWindowView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
