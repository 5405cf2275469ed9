/*
 * Robolectric tests that drive the home screen's nearby tab against the ApiServer from
 * TestApp.server(). Each test seeds users and feeds on that server and opens the tab through the
 * Screens helpers. It then waits for the list to reach an expected size before asserting on rows,
 * the ad header, paging, the more-menu dialogs and the hand-off to the same-city screen. setUp
 * adds the other user before signing in, so feeds seeded under other are someone else's posts and
 * feeds under me are the signed-in user's own. Every list check goes through TestApp.waitFor
 * because rows arrive after the screen is built.
 */
package com.talnotix.mars.posts;

import static com.talnotix.mars.posts.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.TestApp;
import com.talnotix.mars.api.model.FeedDetail;
import com.talnotix.mars.helper.PrefsHelper;
import com.talnotix.mars.ui.find.SameCityTabActivity;
import com.talnotix.mars.ui.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class NearbyFeedTest {
    private ApiServer server;
    /**
     * Ids returned by addUser and signIn; the tests seed posts under them to decide whose post
     * each row is.
     */
    private int me, other;

    @Before
    public void setUp() {
        server = TestApp.server();
        other = server.addUser("13800000002", "secret2", "路人甲", 2);
        me = TestApp.signIn("13800000001", "secret1", "小明");
    }

    /**
     * Collects the content of every FeedDetail item in adapter order. Screens.items skips header
     * and footer entries of other types, so the list size counts posts only; it is used both as a
     * wait condition and for order checks.
     */
    private static List<String> contents(ListView list) {
        List<String> l = new ArrayList<>();
        for (FeedDetail f : items(list, FeedDetail.class)) l.add(f.content);
        return l;
    }

    @Test
    public void nearbyTabListsPostsSwitchesTabsAndClosesTheAd() {
        // One ad with a one-byte file is seeded so the tab has an ad to show in its header; the
        // empty last argument is passed as given.
        server.addAd(1, server.addFile("ad.png", new byte[]{1}), "");
        server.addFeed(other, "第一条", null, false);
        HomeActivity home = home();
        View tab = nearby(home);
        ListView list = list(tab);
        TestApp.waitFor(() -> contents(list).size() == 1);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.header_ad_view).getVisibility());

        // The second feed is added after the first load, so it only appears once the tv_new tab
        // reloads. Index 0 holding it shows the newer post is listed first.
        server.addFeed(other, "第二条", null, false);
        tab.findViewById(R.id.tv_new).performClick();
        TestApp.waitFor(() -> contents(list).size() == 2);
        assertEquals("第二条", contents(list).get(0));

        // Closing the ad hides the header and stores a positive index_ad_close_timestamp in the
        // "user" prefs. The hot-tab reload that follows must leave the header hidden, so the
        // closed state outlives a reload.
        tab.findViewById(R.id.ll_close).performClick();
        assertEquals(View.GONE, tab.findViewById(R.id.header_ad_view).getVisibility());
        assertTrue(PrefsHelper.getPrefs(home, "user").getLong("index_ad_close_timestamp", 0) > 0);
        tab.findViewById(R.id.tv_hot).performClick();
        TestApp.waitFor(() -> contents(list).size() == 2);
        assertEquals(View.GONE, tab.findViewById(R.id.header_ad_view).getVisibility());
    }

    @Test
    public void loadMoreStopsAtTheCount() {
        // 21 feeds, one more than the first page of 20, so exactly one load-more is needed to list
        // them all.
        for (int i = 0; i < 21; i++) server.addFeed(other, "帖子" + i, null, false);
        ListView list = list(nearby(home()));
        TestApp.waitFor(() -> contents(list).size() == 20);
        TextView more = loadMore(list);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        TestApp.waitFor(() -> contents(list).size() == 21);
        // Once the list holds as many posts as the server has, the footer hides. A further click
        // must add no rows, so the count is still 21 afterwards.
        assertEquals(View.GONE, more.getVisibility());
        more.performClick();
        TestApp.waitFor(() -> true);
        assertEquals(21, contents(list).size());
    }

    @Test
    public void ownPostIsDeletedOthersPostIsReported() {
        int mine = server.addFeed(me, "我的帖子", null, false);
        int theirs = server.addFeed(other, "别人的帖子", null, false);
        HomeActivity home = home();
        ListView list = list(nearby(home));
        TestApp.waitFor(() -> contents(list).size() == 2);

        // Rows are found by their content, not a fixed position, since the order of the two seeded
        // posts is not what this test checks.
        int n = contents(list).indexOf("别人的帖子");
        row(list, FeedDetail.class, n).findViewById(R.id.iv_more).performClick();
        // On someone else's post, menu item 0 reports it and a second dialog picks reason index 1.
        // The server then records one abuse whose res_id is the feed id and whose atype is "2",
        // and the post stays listed.
        pickDialogItem(0); // 举报
        pickDialogItem(1); // the second reason
        TestApp.waitFor(() -> server.abuses.size() == 1);
        assertEquals("" + theirs, server.abuses.get(0).get("res_id"));
        assertEquals("2", server.abuses.get(0).get("atype"));
        assertEquals(2, contents(list).size());

        // On the user's own post, item 0 of the same menu deletes. The row leaves the list, and
        // the server keeps the feed record but marks it deleted.
        row(list, FeedDetail.class, contents(list).indexOf("我的帖子")).findViewById(R.id.iv_more).performClick();
        pickDialogItem(0); // 删除
        TestApp.waitFor(() -> contents(list).size() == 1);
        assertTrue(server.feed(mine).deleted);
        assertEquals("别人的帖子", contents(list).get(0));
    }

    @Test
    public void sameCityFeedOpensFromTheNearbyTab() {
        // A third user shares the city code "131" with the search but sits far enough away that
        // nearby's radius leaves it out, so its post can only appear in the same-city list.
        int far = server.addUser("13800000003", "secret3", "远方", 1);
        server.setLocation(far, 39.99, 116.70, "131"); // same city, beyond nearby's 20 km
        server.addFeed(far, "同城的帖子", null, false);
        HomeActivity home = home();
        // The same-city screen is a separate activity, so its list is found in that activity's
        // decor view rather than in a tab fragment.
        nearby(home).findViewById(R.id.tv_go_city).performClick();
        SameCityTabActivity city = next(home, SameCityTabActivity.class);
        ListView list = list(city.getWindow().getDecorView());
        TestApp.waitFor(() -> contents(list).contains("同城的帖子"));
        assertTrue(list.getHeight() > 0); // the header leaves the list room
        // Reloading through its tv_new tab must still list exactly that one post.
        city.findViewById(R.id.tv_new).performClick();
        TestApp.waitFor(() -> contents(list).size() == 1);
    }
}
