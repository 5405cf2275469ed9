/*
 * Implements the Baidu map touch callback for BaiMapActivity with an empty onTouch, so no touch
 * changes any state here.
 */
package com.talnotix.mars.ui.home;

import android.view.MotionEvent;

import com.baidu.mapapi.map.BaiduMap;

class BaiMapTouchListener implements BaiduMap.OnMapTouchListener {
    final BaiMapActivity activity;

    BaiMapTouchListener(BaiMapActivity baimapactivity){
        activity=baimapactivity;
    }

    public void onTouch(MotionEvent motionevent){
    }

}
