/*
 * Drives the two-step registration flow against the in-process ApiServer from TestApp, using Ui's
 * helpers to type, click and read the screens. Step one asks for a phone code, waits out the
 * resend countdown, and checks that a wrong code keeps the user on the screen while the right one
 * hands phone and code to step two. Step two registers with nickname, password, gender and a
 * cropped avatar, then ends logged in on Home. Tests that start at step two build its intent
 * themselves with step2, so they never depend on step one having run.
 */
package com.talnotix.mars.account;

import static com.talnotix.mars.account.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.talnotix.mars.R;
import com.talnotix.mars.TestApp;
import com.talnotix.mars.common.WebActivity;
import com.talnotix.mars.session.SessionManager;
import com.talnotix.mars.ui.home.HomeActivity;
import com.talnotix.mars.ui.login.Register2Activity;
import com.talnotix.mars.ui.login.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * Every test uses this one number. The server keeps issued codes and created accounts under
     * it, so assertions look them up by it again.
     */
    private static final String PHONE = "13900000001";
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestApp.server();
    }

    /**
     * Builds the intent Register2Activity gets from step one: phone and code as string extras,
     * addressed by class name inside the app package.
     */
    private static Intent step2(String code) {
        return new Intent().setClassName("com.talnotix.mars", Register2Activity.class.getName())
                .putExtra("phone", PHONE).putExtra("code", code);
    }

    @Test
    public void codeIsSentWithCountdownThenCheckedBeforeStep2() {
        RegisterActivity a = start(RegisterActivity.class, null);
        type(a, R.id.et_phone, PHONE);
        click(a, R.id.btn_get_code);
        // The button only turns into a countdown once the server has answered, so the countdown
        // text is awaited before its starting value is asserted.
        TestApp.waitFor(() -> text(a, R.id.btn_get_code).endsWith("秒"));
        assertEquals("75秒", text(a, R.id.btn_get_code));
        Button getCode = (Button) a.findViewById(R.id.btn_get_code);
        // The code the server issued for the number, kept for typing it in later.
        String code = server.phoneCode(PHONE);
        // After 74 of the 75 seconds the button is still disabled. One more second restores its
        // label and enables it, which pins the countdown to exactly 75 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(74));
        assertFalse(getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("获取验证码", text(a, R.id.btn_get_code));
        assertTrue(getCode.isEnabled());

        // Picks a code sure to differ from the issued one. For example, if the server issued
        // 000000, then 111111 is typed instead.
        type(a, R.id.et_code, "000000".equals(code) ? "111111" : "000000");
        click(a, R.id.btn_next);
        TestApp.waitFor(() -> "验证码错误".equals(toast()));
        // A rejected code must not open step two.
        assertNull(shadowOf(a).getNextStartedActivity());
        type(a, R.id.et_code, code);
        click(a, R.id.btn_next);
        // The check is asynchronous. peek leaves the intent in place, so next can still consume
        // and check it.
        TestApp.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = next(a, Register2Activity.class);
        assertEquals(PHONE, i.getStringExtra("phone"));
        assertEquals(code, i.getStringExtra("code"));
    }

    @Test
    public void codeAnswersArrivingAfterTheScreenIsLeftLeaveItReady() {
        codeAnswersAfterLeaving(RegisterActivity.class, PHONE, R.id.et_phone, R.id.btn_get_code);
    }

    @Test
    public void tooShortCodeIsIgnoredAndEmptyPhoneRefused() {
        RegisterActivity a = start(RegisterActivity.class, null);
        // With no phone typed, the click is refused by a toast before any request is made.
        click(a, R.id.btn_get_code);
        assertEquals("请输入正确的手机号", toast());
        type(a, R.id.et_phone, PHONE);
        // Five digits: the click on next is dropped without opening anything.
        type(a, R.id.et_code, "12345");
        click(a, R.id.btn_next);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(a).getNextStartedActivity());
        // No phone code was requested from the server either.
        assertNull(server.phoneCode(PHONE));
    }

    @Test
    public void step2RegistersWithAvatarAndLogsIn() throws Exception {
        // Asks the phonecode endpoint directly with an empty token and keeps only the digits of
        // the JSON "code" field, so step two gets a code the server accepts.
        String code = Ui.get("/users/phonecode?no=" + PHONE, "").replaceAll(".*\"code\":\"(\\d+)\".*", "$1");
        Register2Activity a = start(Register2Activity.class, step2(code));
        pickAvatar(a, R.id.register2_portrait_view);
        click(a, R.id.register_protocol);
        // next consumes the web screen's intent, so the later wait can only be satisfied by the
        // Home launch.
        assertEquals("http://www.app.example/tos.html", next(a, WebActivity.class).getStringExtra("url"));
        // Stored on the server as gender 2, asserted below.
        click(a, R.id.register2_gender_women_img);
        type(a, R.id.et_nickname, "小红");
        type(a, R.id.et_password, "abc123");
        click(a, R.id.register_next);
        TestApp.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertTrue(next(a, HomeActivity.class).getBooleanExtra("login_state", false));
        // get throws if registration created no account for the number.
        ApiServer.Account made = server.accounts.values().stream().filter(u -> PHONE.equals(u.phone)).findFirst().get();
        assertEquals("小红", made.nickname);
        assertEquals(2, made.gender);
        assertEquals("abc123", made.password);
        assertTrue(made.avatar.contains("/files/"));
        // The app is now logged in as the new account: its session user id is the server id, and a
        // token is stored.
        assertEquals(made.id, SessionManager.getInstance().getSessionState().getUserId());
        assertFalse(SessionManager.getInstance().getAppConfig().getToken().isEmpty());
    }

    @Test
    public void step2RefusesEmptyNicknameShortPasswordAndNoAvatar() {
        // The code never reaches the server here, because every refusal happens before a request.
        Register2Activity a = start(Register2Activity.class, step2("123456"));
        type(a, R.id.et_password, "abc123");
        click(a, R.id.register_next);
        assertEquals("请输入昵称", toast());
        // Cleared so the null toast after the next click proves that click showed no toast at all.
        ShadowToast.reset();
        type(a, R.id.et_nickname, "小红");
        // A five-character password is turned down with no toast.
        type(a, R.id.et_password, "abc12");
        click(a, R.id.register_next);
        assertNull(toast());
        type(a, R.id.et_password, "abc123");
        // actionBar_menu also submits. Nickname and a six-character password are valid now, so the
        // missing avatar is what gets refused.
        click(a, R.id.actionBar_menu);
        assertEquals("请选择头像", toast());
    }
}
