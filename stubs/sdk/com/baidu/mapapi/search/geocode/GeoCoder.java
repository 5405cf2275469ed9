// Stand-in for the Baidu search SDK's GeoCoder: answers on the main looper with results computed from the input.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;

public class GeoCoder {
    static final String[] CITIES = {"北京", "上海", "广州", "深圳", "成都", "杭州", "武汉", "南京", "西安", "天津"};
    static final double[][] CENTRES = {{39.9042, 116.4074}, {31.2304, 121.4737}, {23.1291, 113.2644},
            {22.5431, 114.0579}, {30.5728, 104.0668}, {30.2741, 120.1551}, {30.5928, 114.3055},
            {32.0603, 118.7969}, {34.3416, 108.9398}, {39.3434, 117.3616}};
    static final String[] STREETS = {"人民", "解放", "建设", "和平", "中山", "朝阳", "光明", "新华"};
    static final String[] PLACES = {"大厦", "广场", "公园", "花园小区", "商场", "酒店", "中学", "医院", "书店", "咖啡馆"};
    static final double STEP = 0.0005;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Releases the coder: answers still on their way no longer reach the listener. */
    public void destroy() {
        listener = null;
    }

    /**
     * Unlike the SDK's GeoCoder, which asks Baidu's servers, the point comes from a fixed table of
     * ten cities, and any other city, or none, gives RESULT_NOT_FOUND.
     */
    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult();
        int city = option.city == null ? -1 : indexOf(option.city.replaceAll("市$", ""));
        if (city < 0) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            // The address moves the point up to 0.05 degrees from the centre, the same way each time.
            int h = option.address == null ? 0 : option.address.hashCode();
            result.location = new LatLng(CENTRES[city][0] + ((h & 0xffff) / 65535.0 - 0.5) * 0.1,
                    CENTRES[city][1] + (((h >>> 16) & 0xffff) / 65535.0 - 0.5) * 0.1);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    /**
     * No search is made, unlike the SDK: the address detail holds only the city, and the nine
     * places are built from the grid, so their postcode and phone are empty.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        final LatLng p = option.location;
        result.location = p;
        // The city is the nearest of the known city centres.
        int nearest = 0;
        for (int i = 1; i < CITIES.length; i++) {
            if (distance(p, CENTRES[i]) < distance(p, CENTRES[nearest])) nearest = i;
        }
        result.addressDetail.city = CITIES[nearest];
        // The places are the points of a 50 m grid next to p, named after their grid row and column.
        long gy0 = Math.round(p.latitude / STEP), gx0 = Math.round(p.longitude / STEP);
        for (long gy = gy0 - 1; gy <= gy0 + 1; gy++) {
            for (long gx = gx0 - 1; gx <= gx0 + 1; gx++) {
                PoiInfo poi = new PoiInfo();
                String street = STREETS[(int) Math.floorMod(gy, STREETS.length)] + "路";
                poi.uid = Long.toHexString(gy * 2000000L + gx);
                poi.name = street + PLACES[(int) Math.floorMod(gx, PLACES.length)];
                poi.city = CITIES[nearest];
                poi.address = poi.city + street + (Math.floorMod(gx, 300) + 1) + "号";
                poi.postCode = "";
                poi.phoneNum = "";
                poi.location = new LatLng(gy * STEP, gx * STEP);
                poi.type = PoiInfo.POITYPE.POINT;
                result.poiList.add(poi);
            }
        }
        Collections.sort(result.poiList, (a, b) -> Double.compare(distance(p, a.location), distance(p, b.location)));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    private static int indexOf(String city) {
        for (int i = 0; i < CITIES.length; i++) {
            if (CITIES[i].equals(city)) return i;
        }
        return -1;
    }

    private static double distance(LatLng p, double[] q) {
        return Math.hypot(p.latitude - q[0], p.longitude - q[1]);
    }

    private static double distance(LatLng p, LatLng q) {
        return distance(p, new double[]{q.latitude, q.longitude});
    }
}
