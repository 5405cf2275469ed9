/*
 * Exercises the find tab's people screens against the stub ApiServer: the menu rows on the home
 * tab, the nearby list, the following and fan lists, and nickname search with paging. Each test
 * seeds users on the server, drives the real activities through the Ui helpers, waits for the
 * lists to fill, then checks rows, titles and the intents started. Started intents come off a
 * queue one at a time, so every click is followed by its matching next call, in the same order.
 */
package com.talnotix.mars.people;

import static com.talnotix.mars.people.Ui.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.talnotix.mars.R;
import com.talnotix.mars.TestApp;
import com.talnotix.mars.api.model.UserProfile;
import com.talnotix.mars.ui.find.SameCityTabActivity;
import com.talnotix.mars.ui.find.SameCitysFeeds;
import com.talnotix.mars.ui.find.UserNearBysActivity;
import com.talnotix.mars.ui.find.UserSearchActivity;
import com.talnotix.mars.ui.user.RankingActivity;
import com.talnotix.mars.ui.user.UserCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class FindTest {
    private ApiServer server;
    /**
     * Server ids of the signed-in user and of the one user seeded in setUp; opened profiles are
     * checked against other through their user_id extra.
     */
    private int me, other;

    @Before
    public void setUp() {
        server = TestApp.server();
        other = server.addUser("13800000002", "secret2", "路人甲", 2);
        me = TestApp.signIn("13800000001", "secret1", "小明");
    }

    /**
     * Turns the list's UserProfile items, with header and footer rows skipped by items, into their
     * nicknames in list order.
     */
    private static List<String> names(ListView list) {
        List<String> l = new ArrayList<>();
        for (UserProfile u : items(list, UserProfile.class)) l.add(u.nickname);
        return l;
    }

    @Test
    public void findMenuRowsOpenTheirScreensAndNearbyPeopleOpenTheUser() {
        View find = tab(2);
        Activity home = (Activity) find.getContext();
        // rows and screens are parallel arrays: a click on rows[i] must start screens[i]; two rows
        // lead to the same feed screen.
        int[] rows = {R.id.rl_city, R.id.rl_follow, R.id.rl_involved, R.id.rl_reputation_rank};
        Class<?>[] screens = {SameCityTabActivity.class, SameCitysFeeds.class, SameCitysFeeds.class, RankingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            find.findViewById(rows[i]).performClick();
            // Each call takes one started intent off home's queue, so a row that starts nothing or
            // the wrong screen fails here.
            next(home, screens[i]);
        }
        find.findViewById(R.id.rl_near).performClick();
        // The queued intent is replayed into a real activity so the nearby screen actually loads.
        UserNearBysActivity near = start(UserNearBysActivity.class, next(home, UserNearBysActivity.class));
        assertEquals("附近的人", text(near.getWindow().getDecorView(), R.id.actionBar_title_txt));
        // Exactly one nearby person is expected: only two users exist and the signed-in one is not
        // listed.
        TestApp.waitFor(() -> names(near.listView).size() == 1);
        assertEquals("路人甲", names(near.listView).get(0));
        tapRow(near.listView, UserProfile.class, 0);
        // 0 is the default, so a profile opened without a user_id extra fails the comparison.
        assertEquals(other, next(near, UserCenterActivity.class).getIntExtra("user_id", 0));
        near.findViewById(R.id.ll_search).performClick();
        next(near, UserSearchActivity.class);
    }

    @Test
    public void followingsAndFansListTheirUsers() {
        int fan = server.addUser("13800000003", "secret3", "粉丝乙", 1);
        server.follow(me, other);
        server.follow(fan, me);
        for (String from : new String[]{"guanzhu", "fensi"}) {
            Intent i = new Intent().setClassName("com.talnotix.mars", UserNearBysActivity.class.getName()).putExtra("from", from);
            UserNearBysActivity a = start(UserNearBysActivity.class, i);
            TestApp.waitFor(() -> names(a.listView).size() == 1);
            assertEquals(from.equals("guanzhu") ? "路人甲" : "粉丝乙", names(a.listView).get(0));
            assertEquals(from.equals("guanzhu") ? "我关注的人" : "我的粉丝", text(a.getWindow().getDecorView(), R.id.actionBar_title_txt));
        }
    }

    @Test
    public void searchFindsByNicknamePagesOnAndOpensTheUser() {
        // 21 extra matching nicknames plus the seeded user give 22 hits; with pages of 20 the
        // search shows 20 and one onLoadMore adds the last 2.
        for (int i = 0; i < 21; i++) server.addUser("1390000000" + i, "secret", "路人" + i, 1);
        UserSearchActivity a = start(UserSearchActivity.class, null);
        EditText q = (EditText) a.findViewById(R.id.et_search);
        // The spaces around the keyword must not stop the match.
        q.setText(" 路人 ");
        q.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.waitFor(() -> names(a.listView).size() == 20);
        // Called directly, as the list's load-more callback would, to fetch the second page.
        a.onLoadMore();
        TestApp.waitFor(() -> names(a.listView).size() == 22);
        assertEquals("路人甲", names(a.listView).get(0));
        tapRow(a.listView, UserProfile.class, 0);
        assertEquals(other, next(a, UserCenterActivity.class).getIntExtra("user_id", 0));
    }

    @Test
    public void eachSearchKeepsOneStripAboveTheResults() {
        server.addUser("13800000003", "secret3", "路人乙", 1);
        UserSearchActivity a = start(UserSearchActivity.class, null);
        EditText q = (EditText) a.findViewById(R.id.et_search);
        q.setText("路人");
        q.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.waitFor(() -> names(a.listView).size() == 2);
        // Header count after the first search; a second search must reuse the strip above the
        // results instead of adding one, so the count stays the same.
        int headers = a.listView.getHeaderViewsCount();
        q.setText("路人甲");
        q.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.waitFor(() -> names(a.listView).size() == 1);
        assertEquals(headers, a.listView.getHeaderViewsCount());
    }
}
