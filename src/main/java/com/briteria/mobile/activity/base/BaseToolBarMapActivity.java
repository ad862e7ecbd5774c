/*
 * Ties an AMap MapView to the screen's lifecycle by forwarding each callback after the superclass
 * has handled it.
 */
package com.briteria.mobile.activity.base;

import android.os.Bundle;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.briteria.mobile.R;

/**
 * A toolbar screen whose layout holds a MapView with id map_mv: aMap is its map, ready when the
 * subclass's onCreate body runs, and the MapView follows the screen's lifecycle.
 */
public abstract class BaseToolBarMapActivity extends BaseToolBarActivity {

    protected AMap aMap;
    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate must come first, because it sets the layout that holds map_mv; a layout
        // without that id fails here.
        mapView = (MapView) findViewById(R.id.map_mv);
        // The MapView needs its own onCreate with the saved state before getMap is called.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
