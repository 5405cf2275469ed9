/*
 * Saves every change of the sound notification switch through SettingActivity.setSoundNotify,
 * storing the new checked state as it is.
 */
package com.talnotix.mars.ui.setting;

import android.widget.CompoundButton;

class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    SoundToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.setSoundNotify(isChecked);
    }
}
