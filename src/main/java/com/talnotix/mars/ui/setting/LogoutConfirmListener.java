/*
 * When logout is confirmed, posts a LogoutRequest with no callbacks and calls
 * SettingActivity.logout() straight away without waiting for the reply. It then stores an empty
 * connect_url in the app preferences.
 */
package com.talnotix.mars.ui.setting;

import android.content.DialogInterface;

import com.talnotix.mars.api.model.LogoutRequest;
import com.talnotix.mars.helper.PrefsHelper;

class LogoutConfirmListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;

    LogoutConfirmListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LogoutRequest request = new LogoutRequest();
        request.post(activity, null, null, activity.getPageName());
        activity.logout();
        PrefsHelper.putString(activity.getAppPrefs(), "connect_url", "");
    }
}
