/*
 * Settings screen that sends each row tap to another screen or to a confirmation dialog, and keeps
 * two notification switches in the "app" preferences. Each switch is set from its stored value
 * before its listener is attached. After that, SoundToggleListener and VibrateToggleListener save
 * every change through setSoundNotify and setVibrateNotify. Clearing the image cache and logging
 * out both go through an AlertDialog. Its positive button hands off to CacheClearConfirmListener
 * or LogoutConfirmListener.
 */
package com.talnotix.mars.ui.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.common.BaseActivity;
import com.talnotix.mars.common.WebActivity;
import com.talnotix.mars.helper.PrefsHelper;
import com.talnotix.mars.ui.login.ChangePaswdActivity;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private boolean isSoundNotifyOn(){
        // Defaults to true, so sound notifications are on until the user first turns them off.
        return getPrefs(this).getBoolean("notify_sound", true);
    }
    private boolean isVibrateNotifyOn(){
        // Uses the same default of true for vibration.
        return getPrefs(this).getBoolean("notify_vibrate", true);
    }
    public static void start(Context context){
        context.startActivity(new Intent(context, SettingActivity.class));
    }
    /**
     * Both switches read and write the preferences file named "app" through PrefsHelper.
     */
    private static SharedPreferences getPrefs(Context context){
        return PrefsHelper.getPrefs(context, "app");
    }
    /**
     * Package-private so SoundToggleListener can save the switch state.
     */
    final void setSoundNotify(boolean on){
        PrefsHelper.putBoolean(getPrefs(this), "notify_sound", on);
    }
    /**
     * Called by VibrateToggleListener on each change of the switch.
     */
    final void setVibrateNotify(boolean on){
        PrefsHelper.putBoolean(getPrefs(this), "notify_vibrate", on);
    }
    private void openAbout() {
        AboutActivity.start(this);
    }
    private void openFeedback(){
        FeedbackActivity.start(this);
    }
    private void openChangePassword(){
        ChangePaswdActivity.start(this);
    }

    private void openUserInfoChange() {
        UserInfoChange.start(this);
    }
    private void confirmClearCache(){
        // The dialog can be cancelled. Only the positive button clears the cache, while the
        // negative button just closes it.
        new AlertDialog.Builder(this).setCancelable(true).setTitle(R.string.tips).setMessage("清除图片缓存").setCancelable(true)
                .setPositiveButton(getString(R.string.ok), new CacheClearConfirmListener(this)).setNegativeButton(getString(R.string.cancel), null).show();
    }

    private void confirmLogout() {
        // Only the positive button logs out, and cancel or a tap outside leaves the session as it
        // is.
        new AlertDialog.Builder(this).setCancelable(true).setTitle(R.string.logout).setMessage("退出当前账号？").setCancelable(true)
                .setPositiveButton(getString(R.string.ok), new LogoutConfirmListener(this)).setNegativeButton(getString(R.string.cancel), null).show();
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setCustomActionBar(R.layout.actionbar_layout);
        findViewById(R.id.actionBar_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.actionBar_title_txt)).setText("设置");
        ((ImageView) findViewById(R.id.actionBar_menu_img)).setImageResource(0);

        findViewById(R.id.rl_guanyuwomen).setOnClickListener(this);
        findViewById(R.id.rl_wentifankui).setOnClickListener(this);
        findViewById(R.id.rl_xiugaimima).setOnClickListener(this);
        findViewById(R.id.rl_xiugaigerenxinxi).setOnClickListener(this);
        findViewById(R.id.rl_qingchuhuancun).setOnClickListener(this);
        findViewById(R.id.rl_tuichudenglu).setOnClickListener(this);
        findViewById(R.id.rl_changjianwenti).setOnClickListener(this);
        findViewById(R.id.rl_blocks).setOnClickListener(this);

        CompoundButton soundToggle = (CompoundButton)findViewById(R.id.setting_notify_sound_toggle);
        // The checked state is set before the listener is attached, so loading the stored value
        // does not trigger a write.
        soundToggle.setChecked(isSoundNotifyOn());
        soundToggle.setOnCheckedChangeListener(new SoundToggleListener(this));
        CompoundButton vibrateToggle = (CompoundButton)findViewById(R.id.setting_notify_vibrate_toggle);
        vibrateToggle.setChecked(isVibrateNotifyOn());
        vibrateToggle.setOnCheckedChangeListener(new VibrateToggleListener(this));
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.setting_activity);
    }

    @Override
    public void onClick(View v) {
        // Each row id maps to one action, and any id without a case is ignored.
        switch (v.getId()){
            case R.id.actionBar_back:
                finish();
                break;
            case R.id.rl_guanyuwomen:
                openAbout();
                break;
            case R.id.rl_wentifankui:
                openFeedback();
                break;
            case R.id.rl_changjianwenti:
                // The rl_changjianwenti row opens a web page directly rather than a dedicated
                // screen.
                WebActivity.start(this, "http://www.app.example/faq.html", "常见问题");
                break;
            case R.id.rl_xiugaimima:
                openChangePassword();
                break;
            case R.id.rl_xiugaigerenxinxi:
                openUserInfoChange();
                break;
            case R.id.rl_qingchuhuancun:
                confirmClearCache();
                break;
            case R.id.rl_blocks:
                BlockActivity.start(this);
                break;
            case R.id.rl_tuichudenglu:
                confirmLogout();
                break;
        }
    }
}
