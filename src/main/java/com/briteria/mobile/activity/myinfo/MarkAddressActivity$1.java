package com.briteria.mobile.activity.myinfo;

import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;

/**
 * Takes a reverse geocode result and fills in the city fields and the marker's street text.
 */
class MarkAddressActivity$1 implements GeocodeSearch.OnGeocodeSearchListener {
  final MarkAddressActivity activity;
  // The marker whose position this lookup is for; a later move replaces the activity's marker.
  final Marker marker;

  MarkAddressActivity$1(MarkAddressActivity activity) {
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
    RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
    // City code and name are kept on the activity and returned by onOkClick.
    activity.cityCode = address.getCityCode();
    activity.cityName = address.getCity();
    StreetNumber streetNumber = address.getStreetNumber();

    // Street and number are joined. An empty result leaves the title empty, which onOkClick
    // rejects.
    activity.marker.setTitle(streetNumber.getStreet() + streetNumber.getNumber());
    activity.infoWindowText.setText(streetNumber.getStreet()+streetNumber.getNumber());
  }

  @Override
  public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

  }
}
