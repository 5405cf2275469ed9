/*
 * Covers the signed-in user's own tab on the home screen: header and counts, own posts with their
 * row menu, the links to settings, profile editing and the follow lists, the empty state with its
 * publish entry, and changing the background photo. Tests seed posts and follows on the stub
 * server, open tab 3 of a fresh HomeActivity, and wait for the asynchronous load before checking
 * views or server state.
 */
package com.talnotix.mars.people;

import static com.talnotix.mars.people.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.talnotix.mars.R;
import com.talnotix.mars.TestApp;
import com.talnotix.mars.api.model.FeedDetail;
import com.talnotix.mars.helper.PrefsHelper;
import com.talnotix.mars.ui.find.UserNearBysActivity;
import com.talnotix.mars.ui.near.PostPublishActivity;
import com.talnotix.mars.ui.setting.SettingActivity;
import com.talnotix.mars.ui.setting.UserInfoChange;
import com.talnotix.mars.ui.user.UserFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class UserTabTest {
    private ApiServer server;
    private int me, other;

    @Before
    public void setUp() {
        server = TestApp.server();
        other = server.addUser("13800000002", "secret2", "路人甲", 2);
        me = TestApp.signIn("13800000001", "secret1", "小明");
    }

    @Test
    public void myTabShowsMeAndMyPostsDeletesOneAndLinksOn() {
        // first is the older post, later deleted through its row.
        int first = server.addFeed(me, "我的帖子", null, false);
        server.addFeed(me, "匿名的", null, true);
        server.follow(me, other);
        View tab = tab(3);
        Activity home = (Activity) tab.getContext();
        ListView list = list(tab);
        // Both posts, the anonymous one included, are listed on one's own tab.
        TestApp.waitFor(() -> items(list, FeedDetail.class).size() == 2 && text(tab, R.id.name_title).equals("小明"));
        assertEquals("关注 1", text(tab, R.id.tv_guanzhu));
        assertTrue(list.getHeight() > 0); // the title row leaves the list room
        assertEquals("粉丝 0", text(tab, R.id.tv_following));
        assertEquals(View.GONE, tab.findViewById(R.id.ll_follow).getVisibility()); // own profile: no follow, no chat
        assertEquals(View.GONE, tab.findViewById(R.id.ll_chat).getVisibility());

        // Rows run newest first, which is why row 1 holds the post with id first.
        row(list, FeedDetail.class, 1).findViewById(R.id.iv_more).performClick(); // the older post
        pick(0); // 删除
        TestApp.waitFor(() -> items(list, FeedDetail.class).size() == 1);
        // The server keeps the post but marks it deleted.
        assertTrue(server.feed(first).deleted);

        // links and screens are parallel: each view must start the matching activity; both follow
        // counters open the people list.
        int[] links = {R.id.icon_setting, R.id.user_header_photo, R.id.ll_guanzhu, R.id.ll_following};
        Class<?>[] screens = {SettingActivity.class, UserInfoChange.class, UserNearBysActivity.class, UserNearBysActivity.class};
        for (int i = 0; i < links.length; i++) {
            tab.findViewById(links[i]).performClick();
            assertNotNull(next(home, screens[i]));
        }
    }

    @Test
    public void emptyTabPublishesAndChangesTheBackground() throws Exception {
        View tab = tab(3);
        FragmentActivity home = (FragmentActivity) tab.getContext();
        TestApp.waitFor(() -> tab.findViewById(R.id.ll_me_no_feed).getVisibility() == View.VISIBLE);
        tab.findViewById(R.id.iv_publish).performClick();
        // The click leads to a stored anonymity_total of 3 and a popup; the test waits for that
        // value before touching the popup.
        TestApp.waitFor(() -> PrefsHelper.getPrefs(home, "user").getInt("anonymity_total", 0) == 3);
        // The popup's text item leads to the post editor.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_text).performClick();
        next(home, PostPublishActivity.class);

        tab.findViewById(R.id.user_bg_image).performClick();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null); // camera / gallery sheet
        // Writes a 40 by 30 JPEG into the cache directory so the picker callback receives the path
        // of a real image file.
        File photo = new File(home.getCacheDir(), "bg.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        UserFragment f = (UserFragment) home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":3");
        // Calls the fragment's picker callback directly with that path, as the camera or gallery
        // sheet would on return.
        f.onPhotosPicked(f.getPhotoPicker(), Collections.singletonList(photo.getPath()), null, 0);
        TestApp.waitFor(() -> server.accounts.get(me).bgimg != null);
        // The upload ends with the account's bgimg set to a path under /files/ on the server.
        assertTrue(server.accounts.get(me).bgimg.contains("/files/"));
    }
}
