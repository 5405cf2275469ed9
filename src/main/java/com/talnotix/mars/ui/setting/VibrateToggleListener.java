/*
 * Saves every change of the vibration notification switch through
 * SettingActivity.setVibrateNotify, storing the new checked state directly in the app preferences.
 */
package com.talnotix.mars.ui.setting;

import android.widget.CompoundButton;

class VibrateToggleListener implements CompoundButton.OnCheckedChangeListener{

    final SettingActivity activity;

    VibrateToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.setVibrateNotify(isChecked);
    }
}
