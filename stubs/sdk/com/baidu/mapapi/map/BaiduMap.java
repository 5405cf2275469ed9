// Stand-in for the Baidu map SDK's BaiduMap: a record of the map status, overlays and listeners set.
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public final List<MarkerOptions> overlays = new ArrayList<>();
    public MapStatus status;
    OnMapClickListener clickListener;
    OnMapLongClickListener longClickListener;
    OnMapTouchListener touchListener;

    public void setMapStatus(MapStatusUpdate update) {
        status = update.status != null ? update.status
                : new MapStatus(update.target, status != null ? status.zoom : 12);
    }

    /**
     * Returns nothing, whereas the Baidu method returns the Overlay it adds.
     */
    public void addOverlay(MarkerOptions options) {
        overlays.add(options);
    }

    public void clear() {
        overlays.clear();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }
}
