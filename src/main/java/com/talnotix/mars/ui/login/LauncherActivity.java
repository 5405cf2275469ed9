/*
 * Launch screen that shows either a paged guide with dot indicators or a loading image, depending
 * on the stored loading state. checkLogin goes straight to HomeActivity when no token is stored
 * and otherwise fetches the user. In both cases it adds a home-screen shortcut once and saves
 * loadingState back to the app preferences. In state 2, a LaunchRunnable is posted to run after
 * three seconds.
 */
package com.talnotix.mars.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talnotix.mars.MarsApplication;
import com.talnotix.mars.R;
import com.talnotix.mars.api.model.UserRequest;
import com.talnotix.mars.helper.PrefsHelper;
import com.talnotix.mars.session.SessionManager;
import com.talnotix.mars.ui.home.HomeActivity;
import com.talnotix.mars.ui.widget.jazzy.JazzyViewPager;

import org.apache.http.util.TextUtils;

public class LauncherActivity extends LoginBaseActivity {
    /**
     * One indicator per guide page. Its length follows loadingImages, so there are four dots.
     */
    ImageView[] dotImages;
    JazzyViewPager pager;
    private RelativeLayout pagerLayout;
    private LinearLayout dotGroup;
    ImageView enterImg;
    /**
     * A value of 1 shows the guide pager and 2 shows the loading image. It is read from and
     * written back to the app preferences under loading, defaulting to 1.
     */
    int loadingState = 1;
    Integer[] loadingImages = {R.drawable.loading_a, R.drawable.loading_b, R.drawable.loading_c, R.drawable.loading_d};
    private ImageView loadingImg;

    /**
     * Posts LaunchRunnable on a Handler bound to the calling thread's looper. The delay is in
     * milliseconds, so 3000 means three seconds.
     */
    void startAfterDelay(int delay) {
        new Handler().postDelayed(new LaunchRunnable(this), delay);
    }

    /**
     * Looks up the pager, the dot row and the enter image. It then adds one dot per guide image
     * with 10 px side margins; the first dot is orange and the rest are gray.
     */
    private void initDots() {
        this.pager = (JazzyViewPager) findViewById(R.id.jazzy_pager);
        this.dotGroup = (LinearLayout) findViewById(R.id.viewGroup);
        this.enterImg = (ImageView) findViewById(R.id.enterImg);
        this.dotImages = new ImageView[this.loadingImages.length];
        for (int i = 0; i < this.dotImages.length; i++) {
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(10, 10);
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(param);
            this.dotImages[i] = imageView;
            if (i == 0) {
                this.dotImages[i].setBackgroundResource(R.drawable.img_round_orange_14x14);
            } else {
                this.dotImages[i].setBackgroundResource(R.drawable.img_round_gray_14x14);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            params.leftMargin = 10;
            params.rightMargin = 10;
            this.dotGroup.addView(imageView, params);
        }
    }

    /**
     * An empty token means no session, so the user goes home without a fetch; otherwise the user
     * request decides. The shortcut and the loading state are handled in both cases, after the
     * routing call starts.
     */
    final void checkLogin() {
        if (TextUtils.isEmpty(SessionManager.getInstance().getAppConfig().getToken())) {
            goHome();
        } else {
            fetchUserInfo();
        }
        createShortcut();
        PrefsHelper.putInt(PrefsHelper.getPrefs(this, "app"), "loading", this.loadingState);
    }

    /**
     * Waiting and error UI are turned off, so the launch screen shows no dialog or message for
     * this request.
     */
    private void fetchUserInfo() {
        UserRequest request = new UserRequest();
        request.showWaiting = false;
        request.showErrMsg = false;
        int loginId = getAppPrefs().getInt("last_user_id", 0);
        // 0 means no user has logged in before
        if (loginId != 0) {
            request.setId(loginId);
        } else {
            request.setSelf("self");
        }
        request.get(this, new LaunchResponseHandler(this), new LaunchErrorHandler(this), getPageName());
    }

    private void createShortcut() {
        // The shortcut flag makes this run once, until the app preferences are cleared. The
        // broadcast asks for a shortcut that reopens this activity with the app name and launcher
        // icon.
        if (!getAppPrefs().getBoolean("shortcut", false)) {
            Intent sender = new Intent(this, LauncherActivity.class);
            sender.setAction("android.intent.action.MAIN");
            sender.addCategory("android.intent.category.LAUNCHER");
            Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher);
            Intent intent = new Intent("android.intent.action.CREATE_SHORTCUT");
            intent.putExtra("android.intent.extra.shortcut.INTENT", sender);
            intent.putExtra("android.intent.extra.shortcut.NAME", getString(R.string.app_name));
            intent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", iconResource);
            sendBroadcast(intent);
            PrefsHelper.putBoolean(getAppPrefs(), "shortcut", true);
        }
    }

    /**
     * Opens HomeActivity with login_state false and finishes this screen, so back does not return
     * to it.
     */
    final void goHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("login_state", false);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPreInit(Bundle savedInstanceState) {
        super.onPreInit(savedInstanceState);
        MarsApplication.getInstance().setLocating(true);
        this.loadingState = PrefsHelper.getPrefs(this, "app").getInt("loading", 1);
        this.loadingImg = (ImageView) findViewById(R.id.isLoading_img);
        this.pagerLayout = (RelativeLayout) findViewById(R.id.JazzyViewPager_Rel);
        // Any other stored value leaves both views as the layout defines them and starts nothing.
        switch (this.loadingState) {
            case 1:
                this.loadingImg.setVisibility(View.GONE);
                this.pagerLayout.setVisibility(View.VISIBLE);
                initDots();
                // The page adapter and the page change listener are two separate GuidePagerAdapter
                // instances.
                this.pager.setAdapter(new GuidePagerAdapter(this));
                this.pager.setPageMargin(4);
                this.pager.setOnPageChangeListener(new GuidePagerAdapter(this));
                return;
            case 2:
                this.loadingImg.setVisibility(View.VISIBLE);
                this.pagerLayout.setVisibility(View.GONE);
                startAfterDelay(3000);
                this.loadingState = 2;
                return;
            default:
                return;
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_launcher);
        getActionBar().hide();
    }
}
