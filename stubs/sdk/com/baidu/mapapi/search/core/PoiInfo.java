// Stand-in for the Baidu search SDK's PoiInfo: one place found near a point.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public enum POITYPE {
        POINT(0);

        private final int value;

        POITYPE(int value) {
            this.value = value;
        }

        public int getInt() {
            return value;
        }
    }

    public String uid, name, address, city, postCode, phoneNum;
    public LatLng location;
    public POITYPE type;
}
