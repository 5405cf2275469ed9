// Stand-in for the Baidu map SDK's MapStatusUpdate: a new status, or a new centre keeping the zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    final MapStatus status;
    final LatLng target;

    MapStatusUpdate(MapStatus status, LatLng target) {
        this.status = status;
        this.target = target;
    }
}
