/*
 * Covers password reset by SMS code and password change through the app screens against the fake
 * server. Each test gets a cleared server from setUp and adds or signs in the account it needs.
 * Checks made right after a click test refusals that happen without a server request. Checks after
 * waitFor test server answers.
 */
package com.talnotix.mars.account;

import static com.talnotix.mars.account.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talnotix.mars.R;
import com.talnotix.mars.TestApp;
import com.talnotix.mars.session.SessionManager;
import com.talnotix.mars.ui.home.HomeActivity;
import com.talnotix.mars.ui.login.ChangePaswdActivity;
import com.talnotix.mars.ui.login.ResetPaswdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    /**
     * The same phone is used in every test, which works because setUp clears the server each time.
     */
    private static final String PHONE = "13900000002";
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestApp.server();
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCodeAndLogsIn() {
        int id = server.addUser(PHONE, "oldpass", "小明", 1);
        ResetPaswdActivity a = start(ResetPaswdActivity.class, null);
        type(a, R.id.resepaswd_phone, PHONE);
        click(a, R.id.resepaswd_get_code);
        // The countdown text on the code button shows that the code request was answered.
        TestApp.waitFor(() -> text(a, R.id.resepaswd_get_code).endsWith("秒"));
        // The test types the code the server issued for this phone, so the reset passes the
        // server's check.
        type(a, R.id.resepaswd_code, server.phoneCode(PHONE));
        type(a, R.id.resepaswd_password_edit, "newpass1");
        click(a, R.id.resepaswd_submint_but);
        TestApp.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The home screen is opened with login_state true after the reset.
        assertTrue(next(a, HomeActivity.class).getBooleanExtra("login_state", false));
        assertEquals("newpass1", server.accounts.get(id).password);
        // The session is now the reset account's, without a separate sign-in.
        assertEquals(id, SessionManager.getInstance().getSessionState().getUserId());
        assertEquals("newpass1", a.getAppPrefs().getString("login_password", ""));
    }

    @Test
    public void resetCodeAnswersArrivingAfterTheScreenIsLeftLeaveItReady() {
        // Code answers that arrive after the reset screen is closed still leave the phone and code
        // widgets ready.
        codeAnswersAfterLeaving(ResetPaswdActivity.class, PHONE, R.id.resepaswd_phone, R.id.resepaswd_get_code);
    }

    @Test
    public void resetRefusesShortPassword() {
        server.addUser(PHONE, "oldpass", "小明", 1);
        ResetPaswdActivity a = start(ResetPaswdActivity.class, null);
        type(a, R.id.resepaswd_phone, PHONE);
        // No code was requested, and the toast is checked without waiting, so the length rule is
        // applied before any request.
        type(a, R.id.resepaswd_code, "123456");
        type(a, R.id.resepaswd_password_edit, "abc");
        click(a, R.id.resepaswd_submint_but);
        assertEquals("密码为6-20位", toast());
    }

    @Test
    public void passwordIsChanged() {
        int id = TestApp.signIn(PHONE, "oldpass", "小明");
        ChangePaswdActivity a = start(ChangePaswdActivity.class, null);
        type(a, R.id.old_password_edit, "oldpass");
        type(a, R.id.new_password_edit, "newpass2");
        click(a, R.id.actionBar_menu_txt);
        // The screen finishes itself after the server confirms the change.
        TestApp.waitFor(a::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("newpass2", server.accounts.get(id).password);
    }

    @Test
    public void changeRefusesShortOldPasswordAndWrongOldPassword() {
        int id = TestApp.signIn(PHONE, "oldpass", "小明");
        ChangePaswdActivity a = start(ChangePaswdActivity.class, null);
        type(a, R.id.old_password_edit, "old");
        type(a, R.id.new_password_edit, "newpass2");
        click(a, R.id.actionBar_menu_txt);
        // Here the toast is checked at once because a three-character old password is refused
        // without a request.
        assertEquals("原密码为6-20位", toast());
        type(a, R.id.old_password_edit, "wrongpass");
        click(a, R.id.actionBar_menu_txt);
        // A wrong old password of valid length needs the server's answer, so the test waits for
        // that toast.
        TestApp.waitFor(() -> "原密码错误".equals(toast()));
        // Running the looper once more makes sure no later message finishes the screen before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());
        assertEquals("oldpass", server.accounts.get(id).password);
    }
}
