/*
 * Tests the profile screen and the block list against the fake server, with a fresh account signed
 * in before each test. The profile tests check that server-side values are loaded into the form
 * and the session and that saving sends nickname, mood and an optional avatar. The block test
 * checks paging by 20 and that clicking a row opens that user's page.
 */
package com.talnotix.mars.account;

import static com.talnotix.mars.account.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.talnotix.mars.R;
import com.talnotix.mars.TestApp;
import com.talnotix.mars.api.model.UserProfile;
import com.talnotix.mars.session.SessionManager;
import com.talnotix.mars.ui.setting.BlockActivity;
import com.talnotix.mars.ui.setting.UserInfoChange;
import com.talnotix.mars.ui.user.UserCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private ApiServer server;
    private int me;

    @Before
    public void setUp() {
        server = TestApp.server();
        // The signed-in user's id is kept to read and change that account on the server.
        me = TestApp.signIn("13900000004", "secret1", "小明");
    }

    /**
     * Only UserProfile rows are counted, because the adapter may also hold rows of other types.
     */
    private static List<UserProfile> users(ListView list) {
        List<UserProfile> l = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (a.getItem(i) instanceof UserProfile) l.add((UserProfile) a.getItem(i));
        }
        return l;
    }

    @Test
    public void profileIsLoadedAndSavedWithNewAvatar() throws Exception {
        // The value is changed on the server after sign-in, so the session's copy is stale until
        // the screen loads the profile.
        server.accounts.get(me).nickname = "老明"; // changed elsewhere: the screen loads and keeps it
        server.accounts.get(me).mood = "开心";
        UserInfoChange a = start(UserInfoChange.class, null);
        TestApp.waitFor(() -> "老明".equals(text(a, R.id.et_nickname)));
        assertEquals("开心", text(a, R.id.et_mood));
        // Loading the profile also updates the session's current user.
        assertEquals("老明", SessionManager.getInstance().getSessionState().getCurrentUser().nickname);
        pickAvatar(a, R.id.user_info_change_photo);
        type(a, R.id.et_nickname, "大明");
        type(a, R.id.et_mood, "很忙");
        click(a, R.id.actionBar_menu);
        TestApp.waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast("修改成功"));
        ApiServer.Account saved = server.accounts.get(me);
        assertEquals("大明", saved.nickname);
        assertEquals("很忙", saved.mood);
        // A saved avatar path containing /files/ shows the image was uploaded before the profile
        // was saved.
        assertTrue(saved.avatar.contains("/files/"));
    }

    @Test
    public void profileWithoutAvatarIsSavedAndDoneBeforeItArrivesIsIgnored() {
        // Only onCreate has run, so the click below happens before any profile load starts.
        ActivityController<UserInfoChange> c = build(UserInfoChange.class, null).create();
        UserInfoChange a = c.get();
        click(a, R.id.actionBar_menu); // Done as the screen opens, before the profile arrives
        c.start().postCreate(null).resume().visible();
        // The early click saved nothing, because the nickname is still the original one.
        TestApp.waitFor(() -> "小明".equals(text(a, R.id.et_nickname)));
        type(a, R.id.et_nickname, "大明");
        click(a, R.id.actionBar_menu);
        TestApp.waitFor(() -> ShadowToast.showedToast("修改成功"));
        assertEquals("大明", server.accounts.get(me).nickname);
        // No avatar was picked, so the saved profile has none.
        assertNull(server.accounts.get(me).avatar);
    }

    @Test
    public void blockListIsPagedAndOpensTheUser() {
        for (int i = 0; i < 25; i++) {
            // This adds 25 blocked users with phones 13700001000 to 13700001024, which is more
            // than one page.
            server.block(me, server.addUser("1370000" + (1000 + i), "secret1", "路人" + i, 1));
        }
        BlockActivity a = start(BlockActivity.class, null);
        // The first page holds 20 users, and the remaining 5 come from the load-more call.
        TestApp.waitFor(() -> users(a.listView).size() == 20);
        a.onLoadMore();
        TestApp.waitFor(() -> users(a.listView).size() == 25);
        UserProfile first = users(a.listView).get(0);
        assertEquals("路人0", first.nickname);
        // The adapter position can differ from the index in users(), so the row is found by
        // identity before clicking.
        for (int p = 0; ; p++) {
            if (a.listView.getAdapter().getItem(p) == first) {
                a.listView.performItemClick(null, p, 0);
                break;
            }
        }
        // The user page is opened with the clicked user's id.
        assertEquals(first.id, next(a, UserCenterActivity.class).getIntExtra("user_id", 0));
    }
}
