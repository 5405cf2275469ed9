/*
 * Tests of start-up with a stored session, and of logging in and out. Each test drives the
 * ApiServer stub to set its answers: a version to offer, a user, or a reset that forgets sessions.
 * relaunch() runs a later-run launcher through its splash. loginScreen() and submit() go from a
 * logged-out Home through the login form. broadcasts() filters the app's sent broadcasts by
 * action, which is how push connect and disconnect are observed.
 */
package com.talnotix.mars.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.talnotix.mars.MarsApplication;
import com.talnotix.mars.R;
import com.talnotix.mars.TestApp;
import com.talnotix.mars.helper.PrefsHelper;
import com.talnotix.mars.helper.UpdateDialog;
import com.talnotix.mars.session.SessionManager;
import com.talnotix.mars.ui.home.HomeActivity;
import com.talnotix.mars.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import stubs.server.ApiServer;

/** J1 with a stored session, J4 push connect, J5 version check, J6 log in, and a 401 logging out. */
@RunWith(RobolectricTestRunner.class)
public class SessionStartTest {
    private ApiServer server;

    /** Each test starts logged out, as a fresh install does. */
    @Before
    public void loggedOut() {
        server = TestApp.server();
        SessionManager.getInstance().logout();
    }

    /** A later run of the launcher: splash for 3 s, then whatever the session leads to. */
    private static Activity relaunch() throws Exception {
        // The value 2 selects the splash path, as in AppStartTest.
        PrefsHelper.putInt(PrefsHelper.getPrefs(RuntimeEnvironment.getApplication(), "app"), "loading", 2);
        Activity launcher = AppStartTest.launch();
        // The clock covers the splash, but what comes next may depend on a server answer. That is
        // why this uses waitFor instead of an immediate check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestApp.waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        return launcher;
    }

    private static List<Intent> broadcasts(String action) {
        // The shadow lists every broadcast sent so far in the test, so the counts are running
        // totals. For example, connect goes to 1 after the first Home and to 2 after the second.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> action.equals(i.getAction())).collect(Collectors.toList());
    }

    private static LoginActivity loginScreen() {
        ((MarsApplication) RuntimeEnvironment.getApplication()).setLocating(true);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, i).setup().get();
        home.findViewById(R.id.tv_login).performClick();
        return AppStartTest.next(home, LoginActivity.class);
    }

    private static void submit(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.login_phone_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password_edit)).setText(password);
        login.findViewById(R.id.login_submint_but).performClick();
    }

    @Test
    public void storedSessionReachesHomeLoggedInThatConnectsPushAndChecksVersionOnce() throws Exception {
        // The third argument is 0 here and 1 in the forced-update test; both runs end in an
        // UpdateDialog.
        server.setVersion("9.9", "新版本", 0, "apk".getBytes());
        // The session is stored before the relaunch, so the launcher leads to a logged-in Home.
        int me = TestApp.signIn("13800000001", "secret1", "阿甲");
        HomeActivity home = AppStartTest.next(relaunch(), HomeActivity.class);
        assertTrue(home.isLoggedIn());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_tab_bar).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_reg_login_bar).getVisibility());
        // Four pager pages when logged in, against one when logged out.
        assertEquals(4, ((ViewPager) home.findViewById(R.id.vp_main)).getAdapter().getCount());

        TestApp.waitFor(() -> broadcasts("com.talnotix.mars.websocket.action.connect").size() == 1);
        String url = broadcasts("com.talnotix.mars.websocket.action.connect").get(0).getStringExtra("connect_url");
        // The token is everything after the 11-character "push_token=". For example,
        // "...?push_token=abc" gives "abc", and a parameter that followed it would be included.
        String pushToken = url.substring(url.indexOf("push_token=") + 11);
        // Comparing through Integer.equals handles a null answer while the token has not yet been
        // subscribed.
        TestApp.waitFor(() -> Integer.valueOf(me).equals(server.subscriber(pushToken)));
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        // Clicking download starts an activity typed as an APK, which is checked below.
        ShadowDialog.getLatestDialog().findViewById(R.id.update_download_btn).performClick();
        TestApp.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(home).getNextStartedActivity().getType());

        // Home again in the same session: the push channel connects again, the version is not asked again.
        Robolectric.buildActivity(HomeActivity.class, home.getIntent()).setup();
        TestApp.waitFor(() -> broadcasts("com.talnotix.mars.websocket.action.connect").size() == 2);
        // One dialog shown in total means the second Home did not show another update dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void forcedUpdateAnsweredWith1002OpensTheUpdateDialog() throws Exception {
        TestApp.signIn("13800000005", "secret5", "阿戊");
        server.setVersion("9.9", "必须升级", 1, "apk".getBytes());
        PrefsHelper.putInt(PrefsHelper.getPrefs(RuntimeEnvironment.getApplication(), "app"), "loading", 2);
        Activity launcher = AppStartTest.launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        assertNull(shadowOf(launcher).peekNextStartedActivity()); // the launcher stays under the dialog
    }

    @Test
    public void loginWithPhoneAndPasswordStartsSessionAndHomeLoggedIn() {
        int id = server.addUser("13800000002", "secret2", "阿乙", 1);
        LoginActivity login = loginScreen();
        submit(login, "13800000002", "secret2");
        TestApp.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Home is started with login_state true; a 401 at launch gives false instead.
        assertTrue(next.getBooleanExtra("login_state", false));
        assertTrue(login.isFinishing());
        assertEquals(id, SessionManager.getInstance().getSessionState().getUserId());
        // A successful login leaves a non-empty token in the app config.
        assertFalse(SessionManager.getInstance().getAppConfig().getToken().isEmpty());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        server.addUser("13800000003", "secret3", "阿丙", 2);
        LoginActivity login = loginScreen();
        submit(login, "13800000003", "wrong-password");
        TestApp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast shows the text the server stub answers with, not a message made up on the
        // client.
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void unauthorizedAtLaunchLogsOut() throws Exception {
        TestApp.signIn("13800000004", "secret4", "阿丁");
        server.reset(); // the server forgets the session: its token now answers 401
        Intent next = shadowOf(relaunch()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The default of true makes a missing extra fail this check, so the extra must be present
        // and false.
        assertFalse(next.getBooleanExtra("login_state", true));
        // Logging out clears the token to an empty string rather than null.
        assertEquals("", SessionManager.getInstance().getAppConfig().getToken());
        assertEquals(1, broadcasts("com.talnotix.mars.websocket.action.disconnect").size());
    }
}
