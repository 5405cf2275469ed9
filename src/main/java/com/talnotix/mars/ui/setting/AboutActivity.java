/*
 * Shows an about screen with the installed version name and starts a version check as soon as the
 * screen is set up. The version text gets a test marker when the app config's test mode is
 * non-zero. AboutVersionCallback writes the check's outcome into updateTipView and latestVersion,
 * and the update row reads latestVersion when tapped. It opens UpdateDialog only when a newer
 * version has been recorded. The protocol row opens a web page with the user protocol title.
 */
package com.talnotix.mars.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.api.model.AndroidVersion;
import com.talnotix.mars.api.model.VersionRequest;
import com.talnotix.mars.common.BaseActivity;
import com.talnotix.mars.common.WebActivity;
import com.talnotix.mars.helper.UpdateDialog;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    public static void start(Context context){
        context.startActivity(new Intent(context, AboutActivity.class));
    }
    private TextView versionView;
    /**
     * Package-private so AboutVersionCallback can set its text once the version request succeeds.
     */
    TextView updateTipView;
    /**
     * Stays null until the check records a newer Android release, and while it is null, tapping
     * the update row does nothing.
     */
    AndroidVersion latestVersion = null;
    private void checkVersion(){
    //检查更新
        VersionRequest request = new VersionRequest();
        // The result arrives later through AboutVersionCallback, so latestVersion can still be
        // null if the update row is tapped right after the screen opens.
        request.get(this, new AboutVersionCallback(this), null, getPageName());
    }
    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setCustomActionBar(R.layout.actionbar_layout);
        findViewById(R.id.actionBar_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.actionBar_title_txt)).setText("关于我们");

        versionView = (TextView)findViewById(R.id.about_version_view);
        updateTipView = (TextView)findViewById(R.id.about_update_tip_view);
        findViewById(R.id.about_update_container).setOnClickListener(this);
        findViewById(R.id.about_protocol_container).setOnClickListener(this);

        String version = "版本号 " + com.talnotix.mars.session.SessionManager.getInstance().getAppConfig().getVersionName();
        // Any non-zero test mode value, not just 1, adds the test marker to the shown version
        // string.
        if (com.talnotix.mars.session.SessionManager.getInstance().getAppConfig().getTestMode() != 0){
            version += "(测试)";
        }
        versionView.setText(version);

        checkVersion();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_about);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.actionBar_back:
                finish();
                break;
            case R.id.about_update_container:
                if (latestVersion!=null){
                    // Passes the release's url, description, size, md5 and force flag straight to
                    // the dialog without checking them.
                    new UpdateDialog(self(), latestVersion.url, latestVersion.description, latestVersion.size, latestVersion.md5, latestVersion.force).show();
                }
                break;
            case R.id.about_protocol_container:
                WebActivity.start(this, "http://www.app.example/tos.html", getString(R.string.user_protocol));
                break;
        }
    }
}
