/*
 * Covers the settings area for a signed-in user: logout, the notification toggles, cache clearing,
 * the rows that open other screens, the about screen's update offer and download, and feedback.
 * setUp signs a fresh user in through TestApp and keeps its server id in me, which the feedback
 * test compares with what the server stored. A row click is followed by Ui.next, which consumes
 * and checks the started intent. web then starts that intent to check what WebActivity shows.
 */
package com.talnotix.mars.account;

import static com.talnotix.mars.account.Ui.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.TestApp;
import com.talnotix.mars.common.DiskCacheManager;
import com.talnotix.mars.common.WebActivity;
import com.talnotix.mars.db.DBProvider;
import com.talnotix.mars.helper.StoragePaths;
import com.talnotix.mars.helper.UpdateDialog;
import com.talnotix.mars.session.SessionManager;
import com.talnotix.mars.ui.home.HomeActivity;
import com.talnotix.mars.ui.login.ChangePaswdActivity;
import com.talnotix.mars.ui.setting.AboutActivity;
import com.talnotix.mars.ui.setting.BlockActivity;
import com.talnotix.mars.ui.setting.FeedbackActivity;
import com.talnotix.mars.ui.setting.SettingActivity;
import com.talnotix.mars.ui.setting.UserInfoChange;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private ApiServer server;
    /**
     * Server id of the user setUp signed in.
     */
    private int me;

    @Before
    public void setUp() {
        server = TestApp.server();
        me = TestApp.signIn("13900000003", "secret1", "小明");
    }

    /** Opens the WebActivity the screen started and checks it shows the page under its title. */
    private static void web(android.app.Activity from, String url, String title) {
        // Starting from the screen's own intent means the url and title extras are exactly the
        // ones the screen set.
        WebActivity web = start(WebActivity.class, next(from, WebActivity.class));
        assertEquals(title, text(web, R.id.actionBar_title_txt));
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_web_view)).getLastLoadedUrl());
    }

    @Test
    public void logoutEndsTheSessionOnServerAndApp() throws Exception {
        // Kept before logout so the test can later show that the server no longer accepts it.
        String token = SessionManager.getInstance().getAppConfig().getToken();
        SettingActivity a = start(SettingActivity.class, null);
        click(a, R.id.rl_tuichudenglu);
        // Logout asks first. confirm presses the positive button and idles the main looper so the
        // logout work runs.
        confirm();
        Intent home = next(a, HomeActivity.class);
        assertFalse(home.getBooleanExtra("login_state", true));
        assertTrue(a.isFinishing());
        // Locally the token is emptied, the database is released, and a disconnect broadcast goes
        // out for the websocket.
        assertEquals("", SessionManager.getInstance().getAppConfig().getToken());
        assertNull(DBProvider.getDatabase());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.talnotix.mars.websocket.action.disconnect".equals(i.getAction())));
        // Ending the session on the server happens asynchronously, so an authenticated endpoint is
        // polled with the old token until it answers 401. The checked exception is rethrown as
        // AssertionError because the lambda cannot throw it.
        TestApp.waitFor(() -> {
            try {
                return Ui.get("/users/self/blockings", token).contains("\"code\":401");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void togglesAreStoredCacheIsClearedAndRowsOpenTheirScreens() {
        // A 4x4 bitmap under key "k" gives cache clearing something to remove.
        DiskCacheManager.getInstance().getDiskCache().putBitmap("k", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        SettingActivity a = start(SettingActivity.class, null);
        CompoundButton sound = (CompoundButton) a.findViewById(R.id.setting_notify_sound_toggle);
        // Sound starts checked when no preference is stored.
        assertTrue(sound.isChecked());
        sound.performClick();
        ((CompoundButton) a.findViewById(R.id.setting_notify_vibrate_toggle)).performClick();
        // Each toggle click is written to the app prefs at once. The default passed here is true,
        // so false can only come from a stored value.
        assertFalse(a.getAppPrefs().getBoolean("notify_sound", true));
        assertFalse(a.getAppPrefs().getBoolean("notify_vibrate", true));
        // A new SettingActivity reads the stored value back into its toggle.
        assertFalse(((CompoundButton) start(SettingActivity.class, null).findViewById(R.id.setting_notify_sound_toggle)).isChecked());

        click(a, R.id.rl_qingchuhuancun);
        confirm();
        // Clearing completes asynchronously. The bitmap is only checked after the success toast.
        TestApp.waitFor(() -> "清理成功！".equals(toast()));
        assertNull(DiskCacheManager.getInstance().getDiskCache().getBitmap("k"));

        click(a, R.id.rl_changjianwenti);
        web(a, "http://www.app.example/faq.html", "常见问题");
        // Parallel arrays: row i must open screens[i]. next consumes each intent, so every round
        // sees only its own launch.
        int[] rows = {R.id.rl_xiugaigerenxinxi, R.id.rl_xiugaimima, R.id.rl_blocks, R.id.rl_wentifankui, R.id.rl_guanyuwomen};
        Class<?>[] screens = {UserInfoChange.class, ChangePaswdActivity.class, BlockActivity.class, FeedbackActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(a, rows[i]);
            next(a, screens[i]);
        }
    }

    @Test
    public void aboutShowsVersionOffersNewerOneAndTerms() {
        // The server offers 9.9 with a three-byte package. The app reports 1.0, so the offer is
        // newer.
        server.setVersion("9.9", "修复问题", 0, new byte[]{1, 2, 3});
        AboutActivity a = start(AboutActivity.class, null);
        assertTrue(text(a, R.id.about_version_view).startsWith("版本号 1.0"));
        TestApp.waitFor(() -> "发现新版9.9".equals(text(a, R.id.about_update_tip_view)));
        click(a, R.id.about_update_container);
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        TextView info = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.update_info_view);
        assertEquals("修复问题", info.getText().toString());
        // Only the red channel is checked: any colour with red below 128 passes.
        assertTrue(Color.red(info.getCurrentTextColor()) < 0x80); // dark text on the dialog's white
        click(a, R.id.about_protocol_container);
        web(a, "http://www.app.example/tos.html", "用户协议");
    }

    @Test
    public void updateDownloadedOverALeftoverPartIsWholeAndInstalled() throws Exception {
        byte[] apk = "mars 9.9 package".getBytes();
        server.setVersion("9.9", "修复问题", 0, apk);
        String url = server.addFile("mars-9.9.apk", apk); // the URL the version answer gives
        // The leftover part is named by the MD5 of the download URL as 32 hex digits. %032x
        // zero-pads it, so a digest starting with a zero byte still gives 32 characters.
        String name = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(url.getBytes())));
        File part = new File(StoragePaths.getCacheRoot(RuntimeEnvironment.getApplication()), name + ".tmp");
        // Writes only the first 4 bytes of the package.
        Files.write(part.toPath(), Arrays.copyOf(apk, 4)); // an earlier download cut short
        AboutActivity a = start(AboutActivity.class, null);
        TestApp.waitFor(() -> "发现新版9.9".equals(text(a, R.id.about_update_tip_view)));
        click(a, R.id.about_update_container);
        ShadowDialog.getLatestDialog().findViewById(R.id.update_download_btn).performClick();
        // When the download finishes, the installer is started as an activity whose data path is
        // the saved file.
        TestApp.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        File saved = new File(shadowOf(a).getNextStartedActivity().getData().getPath());
        // A byte-for-byte match shows the 4 leftover bytes were not kept in front of the full
        // body.
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath())); // the server sent it whole, ignoring the range
    }

    @Test
    public void feedbackIsSent() {
        FeedbackActivity a = start(FeedbackActivity.class, null);
        // Empty feedback is refused by a toast. Idling afterwards gives any request a chance to
        // run before checking that the server got none.
        click(a, R.id.actionBar_menu);
        assertEquals("请输入您的意见", toast());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.feedbacks.isEmpty());
        type(a, R.id.feedback_edit, "很好用");
        click(a, R.id.actionBar_menu);
        // The screen finishes once the server has taken the feedback.
        TestApp.waitFor(a::isFinishing);
        assertEquals(1, server.feedbacks.size());
        assertEquals("很好用", server.feedbacks.get(0).get("content"));
        // The server stores user_id as text, so it is compared with the string form of me.
        assertEquals("" + me, server.feedbacks.get(0).get("user_id"));
        assertNotNull(toast());
    }
}
