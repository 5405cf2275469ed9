/*
 * Reads and writes app-wide values in one prefs file that the session package shares; DeviceInfo
 * and SessionState use its prefs directly. The last location is the only value held just in
 * memory, so it is null again after a restart.
 */
package com.talnotix.mars.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.baidu.location.BDLocation;
import com.talnotix.mars.helper.PrefsHelper;

/**
 * App-wide settings kept in the "app" prefs: token, server environment (0 production, 1 staging,
 * 2 local; a new install is on 0), version and the last location fix.
 */
public class AppConfig {
    final Context context;
    final SharedPreferences prefs;
    private BDLocation lastLocation;

    AppConfig(Context context) {
        this.context = context;
        this.prefs = PrefsHelper.getPrefs(context, "app");
    }

    public String getToken() {
        // Empty when no one is signed in; logout writes the empty string back.
        return prefs.getString("token", "");
    }

    /**
     * Package-private: within the session package, SessionManager sets it on login and logout.
     */
    void setToken(String token) {
        PrefsHelper.putString(prefs, "token", token);
    }

    public int getEnvironment() {
        return prefs.getInt("environment", 0);
    }

    public void setEnvironment(int environment) {
        PrefsHelper.putInt(prefs, "environment", environment);
    }

    /**
     * Same value as getEnvironment.
     */
    public int getTestMode() {
        return getEnvironment();
    }

    public int getBuildType() {
        return 0;
    }

    public int getDefaultUserId() {
        return 0;
    }

    public String getVersionName() {
        try {
            // A package that cannot be found gives an empty version, e.g. a User-Agent of "Mars/
            // (Android 14)".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getUserAgent() {
        return "Mars/" + getVersionName() + " (Android " + Build.VERSION.RELEASE + ")";
    }

    /**
     * The User-Agent of API calls: the app, the device and where it is, e.g.
     * "Mars/1.0 (Android 15) udid/... loc/39.9,116.4 city/131".
     */
    public String getLocationInfo() {
        // Missing prefs values leave empty parts, such as "loc/, city/".
        return getUserAgent() + " udid/" + SessionManager.getInstance().getDeviceInfo().getUdid()
                + " loc/" + prefs.getString("latitude", "") + "," + prefs.getString("longitude", "")
                + " city/" + prefs.getString("city_code", "");
    }

    public BDLocation getLastLocation() {
        return lastLocation;
    }

    public void setLastLocation(BDLocation location) {
        lastLocation = location;
    }
}
