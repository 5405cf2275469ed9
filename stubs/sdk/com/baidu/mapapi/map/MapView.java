// Stand-in for the Baidu map SDK's MapView: a plain view holding a BaiduMap, passing taps on to its listeners.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty here, whereas the SDK's MapView resumes drawing the map on this call, and its onPause
     * and onDestroy pause and release the map.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** A tap or long press reports the point under the finger, reckoned from the map's centre and zoom. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map.touchListener != null) map.touchListener.onTouch(event);
        if (event.getAction() != MotionEvent.ACTION_UP || map.status == null) return true;
        // Degrees per pixel at this zoom, as on a 256-pixel tile map.
        double scale = 360 / (256 * Math.pow(2, map.status.zoom));
        LatLng point = new LatLng(map.status.target.latitude - (event.getY() - getHeight() / 2f) * scale,
                map.status.target.longitude + (event.getX() - getWidth() / 2f) * scale);
        if (event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout()) {
            if (map.longClickListener != null) map.longClickListener.onMapLongClick(point);
        } else if (map.clickListener != null) {
            map.clickListener.onMapClick(point);
        }
        return true;
    }
}
