/*
 * Tests post-related screens beside the main feed: the review list of received comments and its
 * badge, the followings and involved feed lists, the map screen that saves a simulated location,
 * and how review rows bind. Notices reach the local message table either through the push service,
 * after the other user acts on the server over HTTP, or by inserting PushMessage rows directly.
 * Each test waits through TestApp.waitFor, then checks badges, list items, stored preferences or
 * started intents.
 */
package com.talnotix.mars.posts;

import static com.talnotix.mars.posts.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.TestApp;
import com.talnotix.mars.api.model.PushMessage;
import com.talnotix.mars.api.model.FeedDetail;
import com.talnotix.mars.db.tables.MessageTable;
import com.talnotix.mars.helper.PrefsHelper;
import com.talnotix.mars.session.SessionManager;
import com.talnotix.mars.ui.find.SameCitysFeeds;
import com.talnotix.mars.ui.home.BaiMapActivity;
import com.talnotix.mars.ui.home.HomeActivity;
import com.talnotix.mars.ui.home.ReviewActivity;
import com.talnotix.mars.ui.near.PostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MoreFeedsTest {
    private ApiServer server;
    private int me, other;

    @Before
    public void setUp() {
        server = TestApp.server();
        other = server.addUser("13800000002", "secret2", "路人甲", 2);
        me = TestApp.signIn("13800000001", "secret1", "小明");
    }

    /** The other user acts on the server, as their app would. */
    private void byOther(String method, String path) throws Exception {
        // Sends a request as the other user, authorised with their server token, and fails unless
        // the server answers 200.
        HttpURLConnection c = (HttpURLConnection) new URL("http://local.example:8080/v1" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Token", server.token(other));
        assertEquals(200, c.getResponseCode());
    }

    private static int notices() {
        // Counts local message rows with mt = 1; the comment, like and follow notices of the first
        // test all land there, so three are expected.
        Cursor c = MessageTable.query(app(), MessageTable.getInstance().getUri(100, 0), null, "mt=1", null, null);
        int n = c.getCount();
        // Closed on every call because waitFor polls this repeatedly.
        c.close();
        return n;
    }

    @Test
    public void reviewListShowsReceivedCommentsOpensThePostAndDeletes() throws Exception {
        TestApp.service();
        int fid = server.addFeed(me, "原帖", null, false);
        HomeActivity home = home();
        View tab = nearby(home);
        TextView badge = (TextView) tab.findViewById(R.id.iv_item_badge);
        server.addComment(other, fid, "沙发");
        byOther("POST", "/feeds/" + fid + "/votes");
        byOther("PUT", "/users/self/followings/" + me);
        // Waits for all three pushed notices to be stored and for the badge to show.
        TestApp.waitFor(() -> notices() == 3 && badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString()); // the comment; a like or a follow is no review
        tab.findViewById(R.id.iv_clock).performClick();
        // Opening the review list clears the badge.
        assertEquals(View.GONE, badge.getVisibility());
        ReviewActivity review = next(home, ReviewActivity.class);
        ListView list = list(review.getWindow().getDecorView());
        TestApp.waitFor(() -> items(list, Cursor.class).size() == 1);

        server.addComment(other, fid, "板凳"); // after the list was opened: one new
        // A comment arriving while the list is open raises the badge to 1 again and also shows up
        // in the list.
        TestApp.waitFor(() -> badge.getVisibility() == View.VISIBLE && items(list, Cursor.class).size() == 2);
        assertEquals("1", badge.getText().toString());

        // Tapping the newest review opens the post with feed_id set to the commented post and
        // at_id to the commenter.
        list.performItemClick(null, position(list, Cursor.class, 0), 0);
        Intent open = shadowOf(review).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(fid, open.getIntExtra("feed_id", 0));
        assertEquals(other, open.getIntExtra("at_id", 0));

        int pos = position(list, Cursor.class, 0);
        // The long-press listener is called directly at the adapter position of the first review
        // row.
        list.getOnItemLongClickListener().onItemLongClick(list, null, pos, 0);
        pickDialogItem(0); // 删除
        TestApp.waitFor(() -> items(list, Cursor.class).size() == 1);
    }

    @Test
    public void followingsAndInvolvedFeedsAreListed() {
        server.follow(me, other);
        int fid = server.addFeed(other, "关注的人发的", null, false);
        int third = server.addUser("13800000003", "secret3", "路人乙", 1);
        int talked = server.addFeed(third, "我评论过的", null, false);
        server.addComment(me, talked, "路过");

        SameCitysFeeds followings = start(SameCitysFeeds.class, new Intent(app(), SameCitysFeeds.class).putExtra("url", "followings"));
        assertEquals("我关注的", ((TextView) followings.findViewById(R.id.actionBar_title_txt)).getText().toString());
        ListView list = list(followings.getWindow().getDecorView());
        TestApp.waitFor(() -> items(list, FeedDetail.class).size() == 1);
        assertEquals(fid, items(list, FeedDetail.class).get(0).id);

        SameCitysFeeds involved = start(SameCitysFeeds.class, new Intent(app(), SameCitysFeeds.class).putExtra("url", "involved"));
        ListView list2 = list(involved.getWindow().getDecorView());
        TestApp.waitFor(() -> items(list2, FeedDetail.class).size() == 1);
        assertEquals(talked, items(list2, FeedDetail.class).get(0).id);
    }

    @Test
    public void fakeLocationIsSearchedOrTappedAndSaved() {
        TestApp.waitFor(() -> true); // the start-up fix arrives
        SessionManager.getInstance().getAppConfig().setLastLocation(null);
        SharedPreferences prefs = PrefsHelper.getPrefs(app(), "app");
        // With no last location and no saved coordinates, the map reports latitude 0.
        prefs.edit().remove("latitude").remove("longitude").commit();
        BaiMapActivity map = start(BaiMapActivity.class, new Intent(app(), BaiMapActivity.class));
        assertTrue(((TextView) map.findViewById(R.id.state)).getText().toString().contains("纬度：0.000000"));

        ((EditText) map.findViewById(R.id.citynameedi)).setText("上海");
        ((EditText) map.findViewById(R.id.cityaddress)).setText("人民路1号");
        map.findViewById(R.id.searchbut).performClick();
        // The search ends by saving a city code in the app prefs; the toast and a latitude within
        // 0.1 of 31.2 are checked after.
        TestApp.waitFor(() -> "289".equals(prefs.getString("city_code", "")));
        assertEquals("当前地理位置已模拟 上海", ShadowToast.getTextOfLatestToast());
        assertEquals(31.2, Double.parseDouble(prefs.getString("latitude", "0")), 0.1);

        View mapView = map.findViewById(R.id.bmapView);
        long t = SystemClock.uptimeMillis();
        // A down and an up at (0,0) ten milliseconds apart make a single tap on the map view.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 0, 0, 0));
        TestApp.waitFor(() -> ((TextView) map.findViewById(R.id.state)).getText().toString().startsWith("单击"));
        // The tap changes the state text but keeps the city code saved by the search.
        assertEquals("289", prefs.getString("city_code", ""));
    }

    /** A comment notice as the push service stores it; ct orders the list, newest first. */
    private static void notice(String u, int ct, String m) {
        PushMessage n = new PushMessage();
        n.u = u;
        // mt = 1 matches the filter notices uses.
        n.mt = 1;
        n.st = 1005;
        n.t = "";
        n.s = 2;
        n.ct = ct;
        n.m = m;
        // Inserted straight into the message table, without the push service.
        MessageTable.insertMessage(app(), n, 2001, 0);
    }

    @Test
    public void reviewRowsRebindWithoutPhotoAndOneWithoutUserIsDeleted() {
        String user = "\"user\":{\"id\":" + other + ",\"nickname\":\"路人甲\"}";
        // Notices with ct 3, 2 and 1 list in that order: a with a photo file from the server, b
        // without one, c with an empty message.
        notice("a", 3, "{\"content\":\"有图\",\"photos\":\"" + server.addFile("p.png", new byte[]{1}) + "\"," + user + "}");
        notice("b", 2, "{\"content\":\"无图\",\"feed_content\":\"原帖\"," + user + "}");
        notice("c", 1, ""); // an empty message
        ReviewActivity review = start(ReviewActivity.class, new Intent(app(), ReviewActivity.class));
        ListView list = list(review.getWindow().getDecorView());
        TestApp.waitFor(() -> items(list, Cursor.class).size() == 3);
        // Rows are bound by hand: the photo row first, then the same view reused for the
        // photo-less row, which must hide the leftover photo view.
        View row = list.getAdapter().getView(position(list, Cursor.class, 0), null, list);
        list.getAdapter().getView(position(list, Cursor.class, 1), row, list); // the row reused
        assertEquals(View.GONE, row.findViewById(R.id.item_photo_view).getVisibility());
        // Binding the empty notice into the reused row must neither fail nor show a toast.
        list.getAdapter().getView(position(list, Cursor.class, 2), row, list);
        assertEquals(0, ShadowToast.shownToastCount()); // binding rows shows no toast

        // The empty notice, third in order, can still be deleted.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position(list, Cursor.class, 2), 0);
        pickDialogItem(0); // 删除
        TestApp.waitFor(() -> items(list, Cursor.class).size() == 2);
    }

    @Test
    public void locateReachesTheMapOpenedAfterAnEarlierOneClosed() {
        Intent i = new Intent(app(), BaiMapActivity.class);
        // Kept as a controller so this first map can be torn down after its location request is
        // answered.
        ActivityController<BaiMapActivity> first = Robolectric.buildActivity(BaiMapActivity.class, i).setup();
        first.get().findViewById(R.id.location).performClick();
        TestApp.waitFor(() -> ((TextView) first.get().findViewById(R.id.state)).getText().toString().startsWith("定位"));
        // Destroying the first map must not stop answers reaching a map opened later.
        first.pause().stop().destroy();

        BaiMapActivity map = start(BaiMapActivity.class, i);
        map.findViewById(R.id.location).performClick();
        // The second map's own location request must be answered too.
        TestApp.waitFor(() -> ((TextView) map.findViewById(R.id.state)).getText().toString().startsWith("定位"));
    }
}
