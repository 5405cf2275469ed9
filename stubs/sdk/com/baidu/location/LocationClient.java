// Stand-in for the Baidu location SDK's LocationClient: start() reports one fix, set by -Dmars.location.*, on the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * This gives one fix per start() and ignores the option. The Baidu client repeats fixes every
     * scanSpan milliseconds when that is 1000 or more.
     */
    public void start() {
        started = true;
        // The place comes from -Dmars.location.lat/lng/city/citycode (city names as in res/raw/city_code).
        final BDLocation fix = new BDLocation(
                Double.parseDouble(System.getProperty("mars.location.lat", "39.9042")),
                Double.parseDouble(System.getProperty("mars.location.lng", "116.4074")),
                System.getProperty("mars.location.city", "北京"),
                System.getProperty("mars.location.citycode", "131"));
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    if (started) listener.onReceiveLocation(fix);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
