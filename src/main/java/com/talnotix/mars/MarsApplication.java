/*
 * Application entry object that, in onCreate, records itself as the static instance, starts a
 * location request, starts the websocket service and foreground tracking, sets up image loading
 * and flags an update check in the "app" preferences. It registers itself as both the location
 * listener and a foreground listener. Each non-null fix is saved to the session config, valid
 * coordinates with a city code are copied to preferences, and the location service is then
 * stopped. Returning to the foreground cancels all notifications.
 */
package com.talnotix.mars;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.SDKInitializer;
import com.flurry.android.FlurryAgent;
import com.talnotix.mars.core.LocationService;
import com.talnotix.mars.session.SessionManager;
import com.talnotix.mars.common.BaseActivity;
import com.talnotix.mars.helper.AppUtils;
import com.talnotix.mars.helper.ImageLoaderHelper;
import com.talnotix.mars.helper.PrefsHelper;
import com.talnotix.mars.websocket.WsService;

public class MarsApplication extends Application implements BDLocationListener, ForegroundListener {

    public static final String TAG = MarsApplication.class.getSimpleName();
    /**
     * Assigned in onCreate, so getInstance returns null before that runs.
     */
    private static MarsApplication instance;
    private BaseActivity currentActivity;

    private boolean locating = false;

    private boolean inForeground = true;

    /**
     * @return the application singleton instance
     */
    public static synchronized MarsApplication getInstance() {
        return instance;
    }

    @Override
    public void onBecameForeground() {
        //取消通知
        NotificationManager nm = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted once it returns to the foreground.
        nm.cancelAll();
        inForeground = true;
    }

    public void setCurrentActivity(BaseActivity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public void setLocating(boolean locating) {
        this.locating = locating;
    }

    @Override
    public void onBecameBackground() {
        inForeground = false;
    }

    public BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    public void startLocation() {
        SDKInitializer.initialize(getApplicationContext());
        LocationService.getInstance().setListener(this);
        // The listener is set before the refresh task is posted with zero delay, so the first fix
        // already has a receiver.
        LocationService.getInstance().handler.postDelayed(LocationService.getInstance().refreshTask, 0);
    }

    public boolean isLocating() {
        return locating;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");

        // Set before startLocation, because onReceiveLocation reads instance to open the
        // preferences.
        instance = this;

        startLocation();

        SessionManager.getInstance();
        WsService.start(this);

        ForegroundTracker.init(this);
        ForegroundTracker.getInstance().addListener(this);

        ImageLoaderHelper.initImageLoader(getApplicationContext());

        //标记升级检查
        PrefsHelper.putBoolean(PrefsHelper.getPrefs(this, "app"), "update", true);
    }


    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            // The raw fix is kept even when invalid. Preferences are written only if both
            // coordinates pass the range checks and the city code is not blank, each value as a
            // string, e.g. 31.23 stored as "31.23".
            SessionManager.getInstance().getAppConfig().setLastLocation(location);
            if (LocationService.isValidLatitude(location.getLatitude()) && LocationService.isValidLongitude(location.getLongitude()) &&
                    AppUtils.isNotBlank(location.getCityCode())) {

                PrefsHelper.putString(PrefsHelper.getPrefs(instance, "app"),
                        "latitude", "" + location.getLatitude());
                PrefsHelper.putString(PrefsHelper.getPrefs(instance, "app"),
                        "longitude", "" + location.getLongitude());
                PrefsHelper.putString(PrefsHelper.getPrefs(instance, "app"),
                        "city_code", "" + location.getCityCode());
            }
            // Stops after any non-null fix, valid or not, so locating ends with the first non-null
            // result.
            LocationService.getInstance().stop();
        }

    }
}
