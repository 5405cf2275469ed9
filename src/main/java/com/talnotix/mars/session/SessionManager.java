/*
 * Holds the three session objects built over one AppConfig, so they share one prefs file. Login
 * stores the token and then switches the current user; logout closes the database, empties the
 * token and clears the stored user.
 */
package com.talnotix.mars.session;

import android.content.Context;

import com.talnotix.mars.MarsApplication;
import com.talnotix.mars.api.model.User;
import com.talnotix.mars.api.model.UserProfileData;
import com.talnotix.mars.db.DBProvider;
import com.talnotix.mars.helper.PrefsHelper;

/**
 * The signed-in session: app settings, the current user and the device. Token and user are kept in
 * the "app" prefs, so the session survives a restart; the per-user database opens on login.
 */
public class SessionManager {
    private static SessionManager instance;
    private final AppConfig appConfig;
    private final SessionState sessionState;
    private final DeviceInfo deviceInfo;

    private SessionManager(Context context) {
        appConfig = new AppConfig(context);
        sessionState = new SessionState(appConfig);
        deviceInfo = new DeviceInfo(appConfig);
    }

    public static synchronized SessionManager getInstance() {
        // One session per application instance (a new process starts a new one).
        if (instance == null || instance.appConfig.context != MarsApplication.getInstance()) {
            instance = new SessionManager(MarsApplication.getInstance());
        }
        return instance;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public SessionState getSessionState() {
        return sessionState;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void onLogin(UserProfileData data) {
        appConfig.setToken(data.user.token);
        enterRoom(data.user);
    }

    public void enterRoom(User user) {
        // Clearing first empties the current user, so saveUser stores this user even when another
        // was signed in; without it a profile with a different id would only update followings.
        sessionState.clear();
        sessionState.saveUser(user);
        PrefsHelper.putInt(appConfig.prefs, "last_user_id", user.id);
        // One database per user, e.g. user 42 opens mars_42.db.
        DBProvider.openDatabase(appConfig.context, "mars_" + user.id + ".db");
    }

    public void logout() {
        DBProvider.closeDatabase();
        // last_user_id is left in place.
        appConfig.setToken("");
        sessionState.clear();
    }
}
