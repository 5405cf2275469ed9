/*
 * Checks the reputation ranking screen, whose two pager pages hold the total and daily lists,
 * against scores seeded on the stub server. The first test follows the scores through rank text,
 * score text, row labels and row taps while switching tabs; the second makes load-more return
 * nobody and checks that the rows already shown survive. Pages are found by the pager's fragment
 * tag, so they exist only after the activity is set up.
 */
package com.talnotix.mars.people;

import static com.talnotix.mars.people.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.TestApp;
import com.talnotix.mars.api.model.UserProfile;
import com.talnotix.mars.ui.user.RankingActivity;
import com.talnotix.mars.ui.user.UserCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    private static ListView page(RankingActivity a, int i) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>";
        // position 0 is the total page and 1 the daily page.
        return list(a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.ranking_vp_main + ":" + i).getView());
    }

    @Test
    public void totalAndDailyTabsShowMyRankAndOpenOthers() {
        ApiServer server = TestApp.server();
        int other = server.addUser("13800000002", "secret2", "路人甲", 2);
        server.addFeed(other, "一", null, false);
        server.addFeed(other, "二", null, false); // 4 today
        int me = TestApp.signIn("13800000001", "secret1", "小明");
        server.addFeed(me, "三", null, false); // 2 today
        // At two points per post, the signed-in user has 2 today plus 20 earlier, 22 in total, and
        // the other has 4, all today: rank 1 in total and rank 2 daily, as asserted below.
        server.accounts.get(me).reputation.add(new long[]{0, 20}); // 20 long ago

        RankingActivity a = start(RankingActivity.class, null);
        View root = a.getWindow().getDecorView();
        assertEquals("小明", text(root, R.id.ranking_name_text));
        // Both pages load asynchronously and must each list both users before rank and score are
        // read.
        TestApp.waitFor(() -> items(page(a, 0), UserProfile.class).size() == 2 && items(page(a, 1), UserProfile.class).size() == 2);
        assertEquals("您的排名：1", text(root, R.id.ranking_mynum_text));
        assertEquals("22", text(root, R.id.ranking_Integration_txt));
        assertEquals(me, items(page(a, 0), UserProfile.class).get(0).id);

        a.findViewById(R.id.daily_txt).performClick();
        assertEquals("您的排名：2", text(root, R.id.ranking_mynum_text));
        assertEquals("2", text(root, R.id.ranking_Integration_txt));
        ListView daily = page(a, 1);
        // The daily row shows the day's gain with a plus sign; the other user's 4 puts them first.
        assertEquals("+4", text(row(daily, UserProfile.class, 0), R.id.ranking_item_integration_txt));
        // Row 1 is the signed-in user, 2 points against 4.
        tapRow(daily, UserProfile.class, 1); // myself: nothing opens
        assertNull(shadowOf(a).getNextStartedActivity());
        tapRow(daily, UserProfile.class, 0);
        assertEquals(other, next(a, UserCenterActivity.class).getIntExtra("user_id", 0));

        a.findViewById(R.id.tatal_txt).performClick();
        assertEquals("您的排名：1", text(root, R.id.ranking_mynum_text));
    }

    /** The list's "查看更多" footer. */
    private static TextView loadMore(ListView list) {
        ListAdapter ad = list.getAdapter();
        // Walks back from the last adapter position to the first row that is a group whose first
        // child is a TextView, the footer; the loop has no lower bound, so such a row must exist.
        for (int i = ad.getCount() - 1; ; i--) {
            View v = ad.getView(i, null, list);
            if (v instanceof ViewGroup && ((ViewGroup) v).getChildAt(0) instanceof TextView) return (TextView) ((ViewGroup) v).getChildAt(0);
        }
    }

    @Test
    public void loadMoreAfterTheRestLeftTheCityKeepsTheList() {
        ApiServer server = TestApp.server();
        int[] others = new int[20];
        for (int i = 0; i < others.length; i++) others[i] = server.addUser("139000000" + (10 + i), "secret", "路人" + i, 1);
        TestApp.signIn("13800000001", "secret1", "小明");
        RankingActivity a = start(RankingActivity.class, null);
        ListView total = page(a, 0);
        // The first page holds all 20 other users.
        TestApp.waitFor(() -> items(total, UserProfile.class).size() == 20);
        // Moving everyone to another city code leaves the server nothing to return for the next
        // page.
        for (int id : others) server.setLocation(id, 31.23, 121.47, "289"); // they moved away
        TextView more = loadMore(total);
        more.performClick();
        // The footer hides once load-more comes back empty; the count then shows the empty answer
        // left the 20 rows in place.
        TestApp.waitFor(() -> more.getVisibility() == View.GONE);
        assertEquals(20, items(total, UserProfile.class).size());
    }
}
