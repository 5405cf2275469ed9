/*
 * When the cache-clear dialog is confirmed, starts a ClearCacheTask for SettingActivity. The
 * string argument it passes is not read by the task.
 */
package com.talnotix.mars.ui.setting;

import android.content.DialogInterface;

class CacheClearConfirmListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;

    CacheClearConfirmListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new ClearCacheTask(activity).execute("");
    }
}
