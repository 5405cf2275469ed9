/*
 * Start-up tests that begin at whatever activity the manifest marks as launcher. They also provide
 * helpers that SessionStartTest reuses. launch() resolves and builds that activity, and next()
 * takes the intent an activity started and builds its target. The first-run test swipes through
 * the guide pager to its enter button. The later-run test sets the "loading" preference so the
 * launcher shows a splash and starts Home after a delay. print() walks the shown view tree for the
 * command-line start mode.
 */
package com.talnotix.mars.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.TestApp;
import com.talnotix.mars.helper.PrefsHelper;
import com.talnotix.mars.session.SessionManager;
import com.talnotix.mars.ui.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * J1 from the manifest's launcher entry. Also the README's start command: with -Dapp.start=true it
 * prints the screen the app reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The activity the manifest's MAIN/LAUNCHER entry names, started as the launcher would. */
    static Activity launch() throws Exception {
        // getLaunchIntentForPackage resolves the MAIN/LAUNCHER entry, so the launcher class is
        // never hard-coded here.
        Intent i = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> cls = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Builds the activity the given one started (the next one in its task). */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call reads a
        // different started activity.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Prints the activity and the texts it shows, when asked to (-Dapp.start=true). */
    static void print(Activity a) {
        // Boolean.getBoolean reads the system property and is true only when it equals "true",
        // ignoring case.
        if (!Boolean.getBoolean("app.start")) return;
        StringBuilder sb = new StringBuilder("Screen reached: " + a.getClass().getName() + " |");
        texts(a.getWindow().getDecorView(), sb);
        System.out.println(sb);
    }

    private static void texts(View v, StringBuilder sb) {
        // isShown is false when the view or any of its ancestors is not visible, so a hidden
        // subtree is skipped whole.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(' ').append(((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /**
     * When logged out, Home shows the register/login bar, hides the tab bar and has a single pager
     * page; the logged-in check in SessionStartTest expects four pages.
     */
    static void assertLoggedOutHome(HomeActivity home) {
        assertFalse(home.isLoggedIn());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_reg_login_bar).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.home_tab_bar).getVisibility());
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_main)).getAdapter().getCount());
    }

    /** Each test starts logged out, as a fresh install does. */
    @Before
    public void loggedOut() {
        TestApp.server();
        SessionManager.getInstance().logout();
    }

    @Test
    public void firstRunGuideEnterLeadsToHomeLoggedOut() throws Exception {
        Activity launcher = launch();
        ViewPager pager = (ViewPager) launcher.findViewById(R.id.jazzy_pager);
        View enter = launcher.findViewById(R.id.enterImg);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // Pages 1 to 3 mean three swipes, from the first page to the fourth. The enter button must
        // stay hidden before each swipe and appear only after the last one.
        for (int page = 1; page < 4; page++) {
            assertEquals(View.GONE, enter.getVisibility());
            // A swipe of one page (its width and the margin) to the next page.
            pager.beginFakeDrag();
            // A negative distance drags the content left, which brings in the next page.
            pager.fakeDragBy(-pager.getWidth() - pager.getPageMargin());
            pager.endFakeDrag();
            // This runs the queued main-thread work from ending the drag, so the pager settles
            // before the next visibility check.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HomeActivity home = next(launcher, HomeActivity.class);
        assertLoggedOutHome(home);
        print(home);
    }

    @Test
    public void laterRunShowsSplashForThreeSeconds() throws Exception {
        // Storing 2 under "loading" in the "app" preferences makes the launcher take the splash
        // path instead of the guide.
        PrefsHelper.putInt(PrefsHelper.getPrefs(RuntimeEnvironment.getApplication(), "app"), "loading", 2);
        Activity launcher = launch();
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.isLoading_img).getVisibility());
        // Nothing has started at 2.9 s, but Home has started after 100 ms more, which pins the
        // splash length to between 2.9 s and 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(launcher).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertLoggedOutHome(next(launcher, HomeActivity.class));
    }
}
