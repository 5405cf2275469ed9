/*
 * Clears the disk cache from DiskCacheManager on a background thread. SettingActivity's loading
 * indicator is shown in onPreExecute and stays up until onPostExecute hides it and shows a success
 * toast.
 */
package com.talnotix.mars.ui.setting;

import android.os.AsyncTask;

import com.talnotix.mars.common.DiskCacheManager;
import com.talnotix.mars.helper.AppUtils;

class ClearCacheTask extends AsyncTask<String, Void, Void> {

    final SettingActivity activity;

    ClearCacheTask(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(String... strings) {
        // Runs off the UI thread, so this step must not touch any views.
        DiskCacheManager.getInstance().getDiskCache().clear();
        return null;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoading();
    }

    @Override
    protected void onPostExecute(Void cleared) {
        activity.hideLoading();
        AppUtils.showToast(activity.self(), "清理成功！");
    }
}
