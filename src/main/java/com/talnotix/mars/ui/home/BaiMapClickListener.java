/*
 * Forwards a plain tap on the Baidu map to BaiMapActivity.reverseGeocode, after setting the
 * activity's searchType to the tap label.
 */
package com.talnotix.mars.ui.home;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class BaiMapClickListener implements BaiduMap.OnMapClickListener {

    final BaiMapActivity activity;

    BaiMapClickListener(BaiMapActivity baimapactivity){
        activity=baimapactivity;
    }
    public void onMapClick(LatLng latlng){
        activity.searchType="单击";
        activity.reverseGeocode(latlng);
    }

    /**
     * Returning false leaves POI taps unconsumed by this listener.
     */
    public boolean onMapPoiClick(MapPoi mappoi){
        return false;
    }

}
