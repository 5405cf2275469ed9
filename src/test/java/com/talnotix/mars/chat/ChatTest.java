/*
 * Tests one-to-one chat end to end on the in-process server. Users are signed in one at a time
 * through TestApp. Opening Home makes the app's websocket service connect, and messages sent from
 * ChatActivity are checked both in the local message table and on the other user's screens. Every
 * screen started goes into open, so switchTo can destroy the previous user's screens before
 * logging out and signing the next user in. count queries MessageTable with a raw where clause;
 * the tests expect sendms=0 once a send went out and sendms=2 after it failed.
 */
package com.talnotix.mars.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talnotix.mars.MarsApplication;
import com.talnotix.mars.R;
import com.talnotix.mars.TestApp;
import com.talnotix.mars.api.model.ThreadData;
import com.talnotix.mars.api.model.User;
import com.talnotix.mars.db.tables.MessageTable;
import com.talnotix.mars.session.SessionManager;
import com.talnotix.mars.ui.chat.ChatActivity;
import com.talnotix.mars.ui.chat.MsgNoticeActivity;
import com.talnotix.mars.ui.home.HomeActivity;
import com.talnotix.mars.ui.near.PostActivity;
import com.talnotix.mars.websocket.WsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.ApiServer;

/** Chat between two users on the in-process server, one app session at a time. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private ApiServer server;
    private MarsApplication app;
    private WsService service;
    /**
     * Controllers in start order. In the background test, open.get(0) is Home.
     */
    private final List<ActivityController<?>> open = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestApp.server();
        app = (MarsApplication) RuntimeEnvironment.getApplication();
        // Set the same way Ui.build sets it before a screen is built.
        app.setLocating(true);
        // The service whose socket appConnected inspects.
        service = TestApp.service();
    }

    /** Home logged in: it fetches the push address and has the service connect (J4). */
    private HomeActivity home(int user) {
        // login_state true makes Home behave as right after a login.
        HomeActivity home = start(HomeActivity.class, new Intent(app, HomeActivity.class).putExtra("login_state", true));
        // the server counts the socket open before the app has read the handshake's answer
        TestApp.waitFor(() -> server.online(user) && appConnected());
        return home;
    }

    private boolean appConnected() {
        // The socket is null until the service first connects.
        return TestApp.socket(service) != null && TestApp.socket(service).isOpen();
    }

    /** A chat screen on a's and b's thread of their own, opened from Home as a profile's chat does. */
    private ChatActivity chat(HomeActivity home, int a, int b) {
        ThreadData thread = new ThreadData();
        // Smaller id first, so both users derive the same thread. For example, users 7 and 3 both
        // give "4:3:7".
        thread.thread = "4:" + Math.min(a, b) + ":" + Math.max(a, b);
        thread.sender = new User();
        thread.sender.id = a;
        thread.receiver = new User();
        thread.receiver.id = b;
        thread.receiver.nickname = "小红";
        ChatActivity.startChat(home, "PostCellHolder", null, thread);
        // The intent startChat launched from Home is consumed here and started.
        return start(ChatActivity.class, shadowOf(home).getNextStartedActivity());
    }

    /** Reopens Home's first conversation from the 聊天 list: it shows its post, which opens. */
    private void reopenShowsThePost(HomeActivity home, int feed, String content) {
        // Tag of the view pager's page at position 1, in the form FragmentPagerAdapter gives its
        // fragments.
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":1");
        ListView list = (ListView) tab.getView().findViewById(R.id.list_list_view);
        // Position getHeaderViewsCount is the first real row. row has already waited for it to
        // exist.
        list.performItemClick(row(list), list.getHeaderViewsCount(), 0);
        ChatActivity chat = start(ChatActivity.class, shadowOf(home).getNextStartedActivity());
        // The post is bound as the last header, just above the first message.
        View post = chat.listView.getAdapter().getView(chat.listView.getHeaderViewsCount() - 1, null, chat.listView);
        assertEquals(content, ((TextView) post.findViewById(R.id.chat_item_content_txt)).getText().toString());
        post.performClick();
        // Clicking the post opens it with its feed_id.
        assertEquals(feed, shadowOf(chat).getNextStartedActivity().getIntExtra("feed_id", 0));
    }

    private <T extends Activity> T start(Class<T> cls, Intent i) {
        ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
        open.add(c);
        return c.get();
    }

    /** The next user takes the device: the last one's screens go away. */
    private int switchTo(String phone, String password, String nickname) {
        // Each previous screen is taken down to destroyed, and the list is emptied so none is
        // destroyed twice.
        for (ActivityController<?> c : open) c.pause().stop().destroy();
        open.clear();
        SessionManager.getInstance().logout();
        return TestApp.signIn(phone, password, nickname);
    }

    private static int count(String where, String... args) {
        Cursor c = MessageTable.query(RuntimeEnvironment.getApplication(), MessageTable.getInstance().getUri(100, 0), null, where, args, null);
        int n = c.getCount();
        // The cursor is closed once its count is read.
        c.close();
        return n;
    }

    /** The first row under the list's headers, freshly bound; it waits for one. */
    private static View row(ListView list) {
        // Waits until at least one item exists besides headers and footers.
        TestApp.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // A null convertView makes the adapter bind a new view with current data.
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    private static void send(ChatActivity chat, String text) {
        ((TextView) chat.findViewById(R.id.input_bar_input_view)).setText(text);
        chat.findViewById(R.id.input_bar_send_btn).performClick();
    }

    private static void pickSheetItem(int index) {
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The sheet is the dialog content's first child. index is the item's position in it.
        ViewGroup sheet = (ViewGroup) content.getChildAt(0);
        sheet.getChildAt(index).performClick();
    }

    @Test
    public void chatStartedFromAPostReachesTheAuthorsConversationList() {
        // The author is created first so the feed has an owner. Signing in a afterwards leaves a
        // as the session.
        int b = TestApp.signIn("13800000002", "secret2", "小红");
        int feed = server.addFeed(b, "晚上一起跑步", null, false);
        int a = TestApp.signIn("13800000001", "secret1", "小明");
        HomeActivity homeA = home(a);
        PostActivity post = start(PostActivity.class, new Intent(app, PostActivity.class).putExtra("feed_id", feed));
        TestApp.waitFor(() -> "小红".contentEquals(((TextView) post.findViewById(R.id.tv_nickname)).getText()));
        post.findViewById(R.id.tv_nickname).performClick();
        pickSheetItem(0); // 私聊
        TestApp.waitFor(() -> shadowOf(post).peekNextStartedActivity() != null);
        ChatActivity chat = start(ChatActivity.class, shadowOf(post).getNextStartedActivity());
        send(chat, "你好");
        // The message is stored once and marked as sent.
        TestApp.waitFor(() -> count("m=? AND sendms=0", "你好") == 1);
        reopenShowsThePost(homeA, feed, "晚上一起跑步");

        switchTo("13800000002", "secret2", "小红");
        HomeActivity home = home(b);
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":1");
        ListView list = (ListView) tab.getView().findViewById(R.id.list_list_view);
        assertEquals("聊天", ((TextView) tab.getView().findViewById(R.id.tv_title)).getText().toString());
        // The other user's first conversation in the list.
        View row = row(list);
        assertEquals("小明", ((TextView) row.findViewById(R.id.msg_item_name_view)).getText().toString());
        assertEquals("你好", ((TextView) row.findViewById(R.id.msg_item_content_view)).getText().toString());
        // One unread message in that conversation.
        assertEquals("1", ((TextView) row.findViewById(R.id.msg_item_badge)).getText().toString());
        // the receive broadcast went through MsgReceiver to Home's chat tab badge
        TextView badge = (TextView) home.findViewById(R.id.home_feed_tab).findViewById(R.id.home_tab_item_unread_badge);
        TestApp.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        reopenShowsThePost(home, feed, "晚上一起跑步"); // the post travelled with the message
    }

    @Test
    public void aFailedSendIsMarkedFailedAndResendSendsIt() {
        // addUser creates an account without signing in, so a remains the session.
        int b = server.addUser("13800000002", "secret2", "小红", 2);
        int a = TestApp.signIn("13800000001", "secret1", "小明");
        ChatActivity chat = chat(home(a), a, b);
        // Dropping the socket before sending makes this send fail.
        app.sendBroadcast(new Intent("com.talnotix.mars.websocket.action.disconnect"));
        send(chat, "在吗");
        TestApp.waitFor(() -> count("m=? AND sendms=2", "在吗") == 1);
        TestApp.waitFor(() -> row(chat.listView).findViewById(R.id.chat_item_status_failed_view).getVisibility() == View.VISIBLE);
        // The indicator is taken from a freshly bound row, after the failed state shows in the
        // list.
        View failed = row(chat.listView).findViewById(R.id.chat_item_status_failed_view);

        // Opening Home again reconnects the service, so the resend can go out.
        home(a);
        failed.performClick();
        pickSheetItem(0); // 重发
        TestApp.waitFor(() -> count("m=? AND sendms=0", "在吗") == 1);
        // The server's recorded pushes include the resent text.
        assertTrue(server.pushes.stream().anyMatch(p -> p.contains("在吗")));

        // its menu copies the text, then deletes the message (J37)
        row(chat.listView).findViewById(R.id.chat_item_msg_container).performLongClick();
        // Item 0 of the long-click menu copies the text.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("在吗", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        row(chat.listView).findViewById(R.id.chat_item_msg_container).performLongClick();
        // Item 1 deletes the message from the local table.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals(0, count("m=?", "在吗"));
    }

    @Test
    public void aRefusedSendIsMarkedFailedAndGoesOutOnResendOnceAllowed() {
        int b = server.addUser("13800000002", "secret2", "小红", 2);
        int a = TestApp.signIn("13800000001", "secret1", "小明");
        // b blocks a, so the server refuses a's message to b.
        server.block(b, a);
        ChatActivity chat = chat(home(a), a, b);
        send(chat, "在吗");
        TestApp.waitFor(() -> row(chat.listView).findViewById(R.id.chat_item_status_failed_view).getVisibility() == View.VISIBLE);
        assertEquals(1, count("m=? AND sendms=2", "在吗"));

        // With the block removed, the resend is accepted.
        server.blocks.clear();
        row(chat.listView).findViewById(R.id.chat_item_status_failed_view).performClick();
        pickSheetItem(0); // 重发
        TestApp.waitFor(() -> count("m=? AND sendms=0", "在吗") == 1);
    }

    @Test
    public void aMessageInTheBackgroundNotifiesAndItsConversationCanBeDeleted() {
        int a = server.addUser("13800000001", "secret1", "小明", 1);
        int b = TestApp.signIn("13800000002", "secret2", "小红");
        HomeActivity home = home(b);
        // Stopping Home, the first screen opened, puts the app in the background.
        open.get(0).pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the background is reported late
        server.sendChat(a, b, "晚安");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A message arriving in the background posts exactly one notification with its text.
        TestApp.waitFor(() -> shadowOf(nm).size() == 1);
        assertEquals("晚安", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString());
        open.get(0).start().resume(); // back in the foreground: the notification is cleared (J2)
        assertEquals(0, shadowOf(nm).size());

        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":1");
        ListView list = (ListView) tab.getView().findViewById(R.id.list_list_view);
        row(list);
        // The long-click listener is called directly. The row view is null because the listener
        // only needs the position.
        list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount(), 0);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0); // 删除
        // Deleting empties the list down to its headers and footers.
        TestApp.waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals(0, count("m=?", "晚安"));
    }

    @Test
    public void noticesAreListed() throws Exception {
        int a = TestApp.signIn("13800000001", "secret1", "小明");
        int b = server.addUser("13800000002", "secret2", "小红", 2);
        home(a);
        // b follows a through a raw PUT with b's token. The server then sends a notice to a.
        HttpURLConnection follow = (HttpURLConnection) new URL("http://local.example:8080/v1/users/self/followings/" + a).openConnection();
        follow.setRequestMethod("PUT");
        follow.setRequestProperty("Token", server.token(b));
        assertEquals(200, follow.getResponseCode());
        // Waits until exactly one notice row of this kind is stored.
        TestApp.waitFor(() -> count("mt=1 AND st=1001") == 1);

        MsgNoticeActivity notices = start(MsgNoticeActivity.class, new Intent(app, MsgNoticeActivity.class));
        // The notice list shows the follower's nickname in its first row.
        assertEquals("小红关注了你", ((TextView) row(notices.listView).findViewById(android.R.id.text1)).getText().toString());
    }
}
