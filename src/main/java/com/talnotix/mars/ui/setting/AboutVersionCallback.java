/*
 * Handles a successful version response for AboutActivity. It compares the server's Android
 * version with the installed version name and writes the outcome into the activity's tip text and
 * latestVersion field.
 */
package com.talnotix.mars.ui.setting;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.VersionResponse;
import com.talnotix.mars.session.SessionManager;
import com.talnotix.mars.helper.AppUtils;

class AboutVersionCallback implements SuccessCallback {

    final AboutActivity activity;

    AboutVersionCallback(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse2 response) {
        VersionResponse versionResponse = (VersionResponse)response;
        //检查版本更新
        if(versionResponse.data.version == null || versionResponse.data.version.android == null){
            activity.updateTipView.setText("已经是最新版");
            activity.latestVersion = null;
            return;
        }

        String curVersion = SessionManager.getInstance().getAppConfig().getVersionName();
        int value = AppUtils.compareVersions(versionResponse.data.version.android.version, curVersion);
        // Only a positive comparison result records a newer release. Zero or negative sets
        // latestVersion back to null, so the update row does nothing.
        if (value > 0){
            activity.updateTipView.setText("发现新版"+versionResponse.data.version.android.version);
            activity.latestVersion = versionResponse.data.version.android;
        }
        else{
            activity.updateTipView.setText("已经是最新版");
            activity.latestVersion = null;
        }

    }
}
