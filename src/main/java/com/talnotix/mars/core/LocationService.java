/*
 * Keeps one location client, made on the first run of refreshTask, which can be posted through
 * handler to run on the main thread. Each run starts the client; stop halts it without discarding
 * it, so the next run restarts the same client.
 */
package com.talnotix.mars.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.talnotix.mars.MarsApplication;

/**
 * Runs the location client for the app: refreshTask starts it, the listener gets the fixes, and
 * stop() ends it once a fix has come.
 */
public class LocationService {
    private static LocationService instance;
    public final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClient client;
    private BDLocationListener listener;
    public final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // The listener is registered only here, so setListener must come before the first run;
            // a listener set later is not given to the existing client.
            if (client == null) {
                client = new LocationClient(MarsApplication.getInstance());
                client.registerLocationListener(listener);
            }
            client.start();
        }
    };

    public static synchronized LocationService getInstance() {
        if (instance == null) {
            instance = new LocationService();
        }
        return instance;
    }

    public void setListener(BDLocationListener listener) {
        this.listener = listener;
    }

    public void stop() {
        if (client != null) {
            client.stop();
        }
    }

    public static boolean isValidLatitude(double latitude) {
        // Inclusive bounds: 90 and -90 pass, 90.5 fails, and NaN fails both comparisons.
        return latitude >= -90 && latitude <= 90;
    }

    public static boolean isValidLongitude(double longitude) {
        return longitude >= -180 && longitude <= 180;
    }
}
