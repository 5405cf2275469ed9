/*
 * Handles the version-check response. When the response carries an Android version entry newer
 * than the installed version name, it shows an UpdateDialog with that entry's url, description and
 * force flag. A response with no version or no Android entry does nothing.
 */
package com.talnotix.mars.ui.home;

import com.talnotix.mars.api.model.AndroidVersion;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.VersionResponse;
import com.talnotix.mars.helper.AppUtils;
import com.talnotix.mars.helper.UpdateDialog;
import com.talnotix.mars.session.SessionManager;

/**
 * 版本更新信息监听
 */
class AppUpdateListener implements com.talnotix.mars.net.SuccessCallback {
    final HomeActivity activity;

    AppUpdateListener(HomeActivity homeactivity){
        activity=homeactivity;
    }
    public void onSuccess(BaseResponse2 response)
    {
        VersionResponse versionResponse = (VersionResponse)response;
        if(versionResponse.data.version != null)
        {
            AndroidVersion androidVersion = versionResponse.data.version.android;
            if(androidVersion == null) return;

            String appVersion = SessionManager.getInstance().getAppConfig().getVersionName();

            // Only a positive result from compareVersions, with the server version as the first
            // argument, opens the dialog.
            if(AppUtils.compareVersions(androidVersion.version, appVersion) > 0)
            {
                new UpdateDialog(activity.self(), androidVersion.url, androidVersion.description, 0L, null, androidVersion.force).show();
            }
        }
    }
}
