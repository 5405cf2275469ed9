/*
 * Handles long presses the same way as taps: it sets BaiMapActivity.searchType to the long-press
 * label, then reverse-geocodes the pressed point.
 */
package com.talnotix.mars.ui.home;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;

class BaiMapLongClickListener implements BaiduMap.OnMapLongClickListener {
    BaiMapLongClickListener(BaiMapActivity baimapactivity){
        activity=baimapactivity;
    }
    final BaiMapActivity activity;
    public void onMapLongClick(LatLng latlng){
        activity.searchType="长按";
        activity.reverseGeocode(latlng);
    }
}
