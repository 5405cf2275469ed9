/*
 * Hosts the four main tabs, each in a page of a ViewPagerExt whose swipe paging is turned off.
 * Pages change only when a tab is tapped or a CountHolder event arrives. Intent extras decide the
 * login state and the starting tab. The login state switches between the tab bar and the
 * register/login bar, and controls how many pages are kept offscreen and whether navigate and
 * unread-badge work runs. The activity is registered with EventBus from onInit until onDestroy.
 * Events update the chat badge, switch tabs, and repeated taps on the same tab post that tab's
 * title.
 */
package com.talnotix.mars.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.talnotix.mars.MarsApplication;
import com.talnotix.mars.R;
import com.talnotix.mars.api.model.NavigateRequest;
import com.talnotix.mars.api.model.PushConfigResponse;
import com.talnotix.mars.api.model.PushSubscriptionRequest;
import com.talnotix.mars.api.model.VersionRequest;
import com.talnotix.mars.common.BaseActivity;
import com.talnotix.mars.common.BaseFragment;
import com.talnotix.mars.session.SessionManager;
import com.talnotix.mars.db.tables.SummaryTable;
import com.talnotix.mars.helper.CountHolder;
import com.talnotix.mars.helper.DialogHolder;
import com.talnotix.mars.helper.PlaceholderHolder;
import com.talnotix.mars.helper.TextHolder;
import com.talnotix.mars.ui.chat.ChatListFragment;
import com.talnotix.mars.ui.find.FindFragment;
import com.talnotix.mars.ui.login.LoginActivity;
import com.talnotix.mars.ui.login.RegisterActivity;
import com.talnotix.mars.ui.user.UserFragment;
import com.talnotix.mars.ui.widget.ViewPagerExt;

import de.greenrobot.event.EventBus;

/**
 * App 主页，包含4个 Tab：身边、聊天、发现、我。
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Indexes match tabIds and createFragment. The title at the tapped index is what a repeated
     * tap posts in a TextHolder.
     */
    public static String[] tabTitles = {"身边", "聊天", "发现", "我"};

    private static final int[] tabIds = new int[]{
            R.id.home_circle_tab,
            R.id.home_feed_tab,
            R.id.home_msg_tab,
            R.id.home_friend_tab
    };

    /**
     * Two entries per tab, normal then highlighted: tab i uses i*2 and i*2+1, so tab 2 uses
     * entries 4 and 5.
     */
    private static final int[] tabIconIds = new int[]{
            R.drawable.icon_tabbar_shenbian,
            R.drawable.icon_tabbar_shenbian_highlight,
            R.drawable.icon_tabbar_liaotian,
            R.drawable.icon_tabbar_liaotian_highlight,
            R.drawable.icon_tabbar_faxian,
            R.drawable.icon_tabbar_faxian_highlight,
            R.drawable.icon_tabbar_me,
            R.drawable.icon_tabbar_me_highlight
    };

    private HomeTabItemView[] tabViews;
    private ViewPagerExt viewPager;
    private LinearLayout tabBar;
    private LinearLayout regLoginBar;
    /**
     * Lowered to 1 in onInit when logged out. It must be final before setOffscreenPageLimit reads
     * it.
     */
    int offscreenLimit = 4;
    private boolean loggedIn;


    /**
     * Sent silently with no listeners, so neither success nor failure reaches this screen.
     */
    void uploadPushToken(PushConfigResponse response) {
        PushSubscriptionRequest request = new PushSubscriptionRequest();
        request.showWaiting = false;
        request.showErrMsg = false;
        request.setPns("wspns");
        request.setPush_token(response.data.push_token);
        request.post(this, null, null, getPageName());
    }

    /**
     * Marks only the tab at index as selected. An index outside 0–3 leaves every tab unselected.
     */
    private void selectTab(int index) {
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(index == i);
        }
    }

    /**
     * Returns null for any index outside 0–3.
     */
    static Fragment createFragment(int index) {
        BaseFragment fragment = null;
        switch (index) {
            case 0:
                fragment = new NearbyFragment();
                break;
            case 1:
                fragment = new ChatListFragment();
                break;
            case 2:
                fragment = new FindFragment();
                break;
            case 3:
                fragment = new UserFragment();
                break;
        }
        return fragment;
    }

    /**
     * Only called when logged in. The response goes to HomeWebSocketListener.
     */
    private void requestNavigate() {
        NavigateRequest request = new NavigateRequest();
        request.showWaiting = false;
        request.showErrMsg = false;
        request.setUdid(SessionManager.getInstance().getDeviceInfo().getUdid());
        request.get(this, new HomeWebSocketListener(this), null, getPageName());
    }

    private void checkVersion() {
        VersionRequest request = new VersionRequest();
        request.showWaiting = false; // 静默请求
        request.showErrMsg = false;

        request.get(this, new AppUpdateListener(this), null, getPageName());
    }

    /**
     * Any count of zero or below is shown as 0, so a negative count from SummaryTable clears the
     * badge.
     */
    private void updateUnreadBadge() {
        int unreadCount = SummaryTable.getUnreadCount(this);
        if (unreadCount > 0) tabViews[1].setBadgeCount(unreadCount);
        else tabViews[1].setBadgeCount(0);
    }

    @Override
    protected void onInit(Bundle bundle) {
        super.onInit(bundle);
        // Needed before any onEventMainThread method can receive events. EventBus delivers them on
        // the main thread.
        EventBus.getDefault().register(this);
        ((MarsApplication) getApplication()).setCurrentActivity(self());

        Intent intent = getIntent();
        int dest = 0;
        if (intent != null) {
            // Without extras the screen opens logged out on tab 0.
            loggedIn = intent.getBooleanExtra("login_state", false);
            dest = intent.getIntExtra("index", 0);
        }
        if (loggedIn) {
            requestNavigate();
        } else {
            offscreenLimit = 1;
        }

        tabViews = new HomeTabItemView[tabIds.length];
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i] = new HomeTabItemView(this, this, findViewById(tabIds[i]));
            // Each tab view gets its normal and highlighted icons from consecutive entries of
            // tabIconIds.
            tabViews[i].setIcon(tabIconIds[i * 2], tabIconIds[i * 2 + 1]);
            tabViews[i].setLabel(tabTitles[i], getResources().getColor(R.color.gtay9a));
            tabViews[i].getRootView().setOnClickListener(this);
        }

        regLoginBar = (LinearLayout) findViewById(R.id.ll_reg_login_bar);
        tabBar = (LinearLayout) findViewById(R.id.home_tab_bar);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);

        if (loggedIn) {
            tabBar.setVisibility(View.VISIBLE);
            regLoginBar.setVisibility(View.GONE);
        } else {
            tabBar.setVisibility(View.GONE);
            regLoginBar.setVisibility(View.VISIBLE);
        }

        viewPager = (ViewPagerExt) findViewById(R.id.vp_main);
        // Swiping is disabled, so only setCurrentItem calls from taps and CountHolder events
        // change the page.
        viewPager.setPagingEnabled(false);
        viewPager.setClipToPadding(false);
        viewPager.setOffscreenPageLimit(offscreenLimit);

        viewPager.setAdapter(new HomePagerAdapter(this, getSupportFragmentManager()));
        viewPager.setCurrentItem(dest, false);
        selectTab(dest);

        // The flag is cleared right after the request is sent, whatever its result, so the check
        // runs once per pending flag.
        if (SessionManager.getInstance().getSessionState().isVersionCheckPending()) {
            checkVersion();
            SessionManager.getInstance().getSessionState().setVersionCheckPending(false);
        }

        if (loggedIn) {
            updateUnreadBadge();
        }
    }

    @Override
    protected void setLayout() {
        super.setLayout();
        setContentView(R.layout.activity_main);
        getActionBar().hide();
        setExitOnBack(true);
    }

    private long lastTabClickTime = 0;  // detect repeated taps on the same tab
    private int lastTabIndex = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register:
                RegisterActivity.start(this);
                break;
            case R.id.tv_login:
                LoginActivity.start(this);
                break;
            default:
                for (int i = 0; i < tabViews.length; i++) {
                    if (tabViews[i].getRootView() == v) {
                        viewPager.setCurrentItem(i, false);
                        selectTab(i);

                        // Only a tap more than 1000 ms after the recorded one resets the window.
                        // For example, tapping tab 1 at 0 ms records it, and a tap on tab 1 at 600
                        // ms posts tabTitles[1] unless isRapidRepeat() returns true. The window
                        // keeps its start, so a further tap at 900 ms can post again.
                        long now = System.currentTimeMillis();
                        if (now - lastTabClickTime > 1000) {
                            lastTabClickTime = now;
                            lastTabIndex = i;
                        } else if (lastTabIndex == i && !isRapidRepeat()) {
                            // handle tab click.
                            TextHolder holder = new TextHolder();
                            holder.text = tabTitles[i];
                            EventBus.getDefault().post(holder);
                        }
                        break;
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Any PlaceholderHolder event refreshes the chat badge from SummaryTable.
     */
    public void onEventMainThread(PlaceholderHolder holder) {
        updateUnreadBadge();
    }

    /**
     * Refreshes the badge only when the event carries a non-null dialog.
     */
    public void onEventMainThread(DialogHolder holder) {
        if (holder != null && holder.dialog != null)
            updateUnreadBadge();
    }

    /*
     * 切换到指定的 Tab。
     */
    public void onEventMainThread(CountHolder holder) {
        // count is used as a tab index, so it must be 0–3.
        selectTab(holder.count);
        viewPager.setCurrentItem(holder.count, false);
    }

    @Override
    protected void onStart() {
        // Registered again here as well as in onInit, so the application points back at this
        // screen after it returns to the foreground.
        super.onStart();
        ((MarsApplication) getApplication()).setCurrentActivity(self());
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }
}
