/*
 * Returns the same id across calls. The first call with no stored value generates a random UUID
 * and saves it, so clearing the prefs yields a new id.
 */
package com.talnotix.mars.session;

import com.talnotix.mars.helper.PrefsHelper;

import java.util.UUID;

/**
 * The install's device id, made once and kept in the "app" prefs.
 */
public class DeviceInfo {
    private final AppConfig appConfig;

    DeviceInfo(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public String getUdid() {
        String udid = appConfig.prefs.getString("udid", "");
        if (udid.length() == 0) {
            udid = UUID.randomUUID().toString();
            PrefsHelper.putString(appConfig.prefs, "udid", udid);
        }
        return udid;
    }
}
