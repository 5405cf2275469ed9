/*
 * Drives another user's profile screen against the stub server: the posts it lists, the follow
 * button with its confirm-on-unfollow, the action-bar menu for block, unblock and report, and the
 * chat entry. Each test sets the two users' relationship on the server, opens the profile with
 * user_id set to the other user, and waits for the title to show their nickname before acting,
 * since buttons and menu depend on the loaded profile. Server state is then read directly to show
 * which steps reached the server.
 */
package com.talnotix.mars.people;

import static com.talnotix.mars.people.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.talnotix.mars.R;
import com.talnotix.mars.TestApp;
import com.talnotix.mars.api.model.FeedDetail;
import com.talnotix.mars.ui.chat.ChatActivity;
import com.talnotix.mars.ui.user.UserCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    private ApiServer server;
    private int me, other;

    @Before
    public void setUp() {
        server = TestApp.server();
        other = server.addUser("13800000002", "secret2", "路人甲", 2);
        me = TestApp.signIn("13800000001", "secret1", "小明");
    }

    /**
     * Opens the profile by explicit component name and returns only after the title shows the
     * other user's nickname, i.e. after the profile answer arrived.
     */
    private UserCenterActivity open() {
        UserCenterActivity a = start(UserCenterActivity.class,
                new Intent().setClassName("com.talnotix.mars", UserCenterActivity.class.getName()).putExtra("user_id", other));
        TestApp.waitFor(() -> text(a.getWindow().getDecorView(), R.id.actionBar_title_txt).equals("路人甲"));
        return a;
    }

    private static String follow(UserCenterActivity a) {
        // The follow button lives in the list's header, so it is looked up through listView.
        return text(a.listView, R.id.tv_follow);
    }

    @Test
    public void profileShowsTheirPostsAndFollowsUnfollowsWithConfirm() {
        server.addFeed(other, "她的帖子", null, false);
        server.addFeed(other, "匿名的", null, true);
        server.follow(other, me); // 3: they follow me
        UserCenterActivity a = open();
        // Of the two posts only the non-anonymous one is listed on another user's profile.
        TestApp.waitFor(() -> items(a.listView, FeedDetail.class).size() == 1);
        assertEquals("她的帖子", items(a.listView, FeedDetail.class).get(0).content);
        assertEquals("关注", follow(a));

        a.listView.findViewById(R.id.ll_follow).performClick();
        TestApp.waitFor(() -> follow(a).equals("已关注"));
        assertTrue(server.isFollowing(me, other));

        a.listView.findViewById(R.id.ll_follow).performClick();
        // Unfollowing asks first: the server is unchanged until the dialog's positive button is
        // pressed.
        assertTrue(server.isFollowing(me, other)); // asks first
        confirm();
        TestApp.waitFor(() -> follow(a).equals("关注"));
        assertFalse(server.isFollowing(me, other));
        // Unfollowing drops only my follow; theirs of me remains.
        assertTrue(server.isFollowing(other, me));
    }

    @Test
    public void relationshipCodesDecideTheButtons() {
        server.follow(me, other);
        server.follow(other, me); // 4: both ways
        assertEquals("已关注", follow(open()));
        // Every follow is cleared before blocking, so the next profile sees only the block.
        server.follows.clear();
        server.block(me, other); // 5: blocked by me
        // A new profile is opened because the earlier one loaded the old relationship.
        UserCenterActivity a = open();
        assertEquals("关注", follow(a));
        a.findViewById(R.id.actionBar_menu).performClick();
        // With the block in place the menu's second item turns into the unblock entry.
        assertEquals("取消拉黑", shadowItems()[1]);
    }

    /**
     * Reads the latest dialog's list labels as strings, in display order.
     */
    private static CharSequence[] shadowItems() {
        android.widget.ListView l = dialog().getListView();
        CharSequence[] s = new CharSequence[l.getAdapter().getCount()];
        for (int i = 0; i < s.length; i++) s[i] = l.getAdapter().getItem(i).toString();
        return s;
    }

    @Test
    public void blockWithConfirmUnblockReportAndChat() {
        server.follow(other, me);
        UserCenterActivity a = open();
        View menu = a.findViewById(R.id.actionBar_menu);
        menu.performClick();
        pick(1); // 拉黑
        // Blocking waits for confirm, so the server shows no block yet.
        assertFalse(server.isBlocking(me, other));
        confirm();
        TestApp.waitFor(() -> "已拉黑".equals(ShadowToast.getTextOfLatestToast())); // the menu now offers unblock
        assertTrue(server.isBlocking(me, other));
        assertFalse(server.isFollowing(other, me)); // blocking cancels their follow

        menu.performClick();
        // The same menu position now unblocks, without a confirm dialog.
        pick(1); // 取消拉黑, at once
        TestApp.waitFor(() -> "已解除拉黑".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.isBlocking(me, other));

        menu.performClick();
        pick(0); // 举报
        // The first pick opens a second list of reasons; this chooses its first one.
        pick(0);
        TestApp.waitFor(() -> server.abuses.size() == 1);
        // The report names a resource of type "1" and the other user's id.
        assertEquals("1", server.abuses.get(0).get("res_type"));
        assertEquals("" + other, server.abuses.get(0).get("res_id"));

        a.listView.findViewById(R.id.ll_chat).performClick();
        String thread = next(a, ChatActivity.class).getStringExtra("apithreads");
        // The chat intent carries the thread as JSON; its thread key is built from the other
        // user's id followed by mine.
        assertTrue(thread, thread.contains("\"thread\":\"4:" + other + ":" + me + "\""));
    }

    @Test
    public void theMenuWaitsForTheProfile() {
        UserCenterActivity a;
        // Holding the server's monitor keeps it from answering, so the activity starts and the
        // menu is clicked while the profile is still loading.
        synchronized (server) { // the server answers nothing yet
            a = start(UserCenterActivity.class,
                    new Intent().setClassName("com.talnotix.mars", UserCenterActivity.class.getName()).putExtra("user_id", other));
            a.findViewById(R.id.actionBar_menu).performClick();
        }
        // The menu ignored the click made before the profile arrived.
        assertNull(dialog());
        TestApp.waitFor(() -> text(a.getWindow().getDecorView(), R.id.actionBar_title_txt).equals("路人甲"));
        a.findViewById(R.id.actionBar_menu).performClick();
        assertEquals("拉黑", shadowItems()[1]);
    }

    @Test
    public void theirFirstPostHidesTheNoPostsNote() {
        UserCenterActivity a = open();
        // The note is inside the list and only appears once the empty feed answer arrives, so its
        // existence is checked before its visibility.
        TestApp.waitFor(() -> a.listView.findViewById(R.id.ll_no_data) != null
                && a.listView.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        server.addFeed(other, "她的帖子", null, false);
        // Refresh reloads the posts; once one arrives the note must be hidden.
        a.onRefresh(); // pull to refresh
        TestApp.waitFor(() -> items(a.listView, FeedDetail.class).size() == 1);
        assertEquals(View.GONE, a.listView.findViewById(R.id.ll_no_data).getVisibility());
    }
}
