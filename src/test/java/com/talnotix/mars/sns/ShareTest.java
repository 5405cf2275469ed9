/*
 * Checks that sharing a post or a rank card hands the right message to the WeChat, QQ and Weibo
 * classes, and that the API server stub records each post share. setUp adds the post's author and
 * signs a second user in. It also registers the com.tencent.mm package with the shadow package
 * manager, so that package is found when the app looks it up. open() builds the post screen and
 * keeps its header row in a field that the tests click through. assertShareRecorded waits for the
 * matching server record and compares it against link(). The SDK classes keep their requests in
 * lists, so the tests read the last entry or compare against a size taken beforehand.
 */
package com.talnotix.mars.sns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.talnotix.mars.MarsApplication;
import com.talnotix.mars.R;
import com.talnotix.mars.TestApp;
import com.talnotix.mars.ui.near.PostActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import stubs.server.ApiServer;

/** J42 and J34's rank card: what each share stand-in received and what the server recorded. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Comes from TestApp.server(); its shares list holds one string map per recorded share, and
     * the newest is last.
     */
    private ApiServer server;
    /**
     * The user id of the post's author; it goes into every feed and into the encoded part of
     * link().
     */
    private int author;
    /**
     * Stays null until open() finds the row that contains comments_header_container.
     */
    private View header;
    /**
     * Kept as a controller rather than an activity so a test can recreate() the screen.
     */
    private ActivityController<PostActivity> post;

    @Before
    public void setUp() {
        server = TestApp.server();
        ((MarsApplication) RuntimeEnvironment.getApplication()).setLocating(true); // as LauncherActivity leaves it
        // The author's name 阿明 is what every share later carries as its description.
        author = server.addUser("13900000001", "secret1", "阿明", 1);
        // The viewer is a different signed-in user from the author.
        TestApp.signIn("13900000002", "secret2", "小红");
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** The post detail screen once it shows the post; its header row holds the post cell. */
    private PostActivity open(int feedId, String content) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class).putExtra("feed_id", feedId);
        post = Robolectric.buildActivity(PostActivity.class, i).setup();
        ListView list = (ListView) post.get().findViewById(R.id.list_list_view);
        // Each pass builds a new view for the next row, starting at row 0, and keeps only the last
        // one built. The loop has no upper bound, so it relies on some row holding the header
        // container.
        for (int row = 0; header == null || header.findViewById(R.id.comments_header_container) == null; row++) {
            header = list.getAdapter().getView(row, null, list);
        }
        // The header row can exist before the feed's text has arrived, so the test waits for the
        // exact content.
        TestApp.waitFor(() -> content.equals(((TextView) header.findViewById(R.id.tv_content)).getText().toString()));
        return post.get();
    }

    private String link(int feedId) {
        // The last path segment is "author:feedId" in URL-safe Base64 with no padding. For
        // example, author 1 and feed 7 encode "1:7" as MTo3.
        return "http://local.example:8080/v1/miscs/shares/feeds/"
                + Base64.getUrlEncoder().withoutPadding().encodeToString((author + ":" + feedId).getBytes());
    }

    private static <T> T last(List<T> l) {
        // This throws on an empty list, so callers first wait until the list has entries.
        return l.get(l.size() - 1);
    }

    private void assertShareRecorded(int platform, int feedId) {
        // Volley's image loader hands out its answers after 100 ms, so the clock moves on while waiting
        TestApp.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The platform must match as well as the list being non-empty, because the previous
            // loop pass's record is still last until the new one arrives. The server stores the
            // platform as a string, hence "" + platform.
            return !server.shares.isEmpty() && last(server.shares).get("platform").equals("" + platform);
        });
        Map<String, String> r = last(server.shares);
        // A post share is recorded with res_type 2, the feed id as res_data, and the encoded link
        // as url.
        assertArrayEquals(new String[]{"2", "" + feedId, link(feedId)},
                new String[]{r.get("res_type"), r.get("res_data"), r.get("url")});
    }

    @Test
    public void sharesPostToEachPlatformFromItsMenu() {
        int feedId = server.addFeed(author, "今天天气真好", null, false);
        View decor = open(feedId, "今天天气真好").getWindow().getDecorView();
        // Each pair maps a panel item's view id to the platform code the server should record. The
        // code also selects which SDK list to inspect below.
        int[][] items = {{R.id.sns_wx_item_view, 2}, {R.id.sns_wx_timeline_item_view, 3},
                {R.id.sns_qq_item_view, 4}, {R.id.sns_weibo_item_view, 1}};
        for (int[] item : items) {
            // The panel is reopened on every pass: the more button shows a dialog, and its item 1
            // opens the share panel.
            header.findViewById(R.id.iv_more).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            TestApp.waitFor(() -> decor.findViewById(item[0]) != null);
            decor.findViewById(item[0]).performClick();
            assertShareRecorded(item[1], feedId);
            String[] got;
            // Code 1 is checked through the Weibo request and code 4 through the QQ bundle. Codes
            // 2 and 3 both go through WeChat.
            if (item[1] == 1) {
                WebpageObject w = ((SendMultiMessageToWeiboRequest) last(IWeiboShareAPI.sent)).multiMessage.mediaObject;
                got = new String[]{w.title, w.description, w.actionUrl};
            } else if (item[1] == 4) {
                Bundle b = last(Tencent.shared);
                got = new String[]{b.getString("title"), b.getString("summary"), b.getString("targetUrl")};
            } else {
                SendMessageToWX.Req req = (SendMessageToWX.Req) last(IWXAPI.sent);
                // The WeChat scene is the code minus 2: the chat item (2) gives scene 0, and the
                // Moments item (3) gives scene 1.
                assertEquals(item[1] - 2, req.scene);
                got = new String[]{req.message.title, req.message.description,
                        ((WXWebpageObject) req.message.mediaObject).webpageUrl};
            }
            // Whatever the platform, the title is the post text, the description is the author's
            // name, and the target is the encoded link.
            assertArrayEquals(new String[]{"今天天气真好", "阿明", link(feedId)}, got);
            // the panel leaves the window 300 ms after it is dismissed
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            // The old panel must be gone, so that the next pass's wait matches a newly opened
            // panel.
            assertNull(decor.findViewById(R.id.sns_dialog_container));
        }
    }

    @Test
    public void shareMenuStillSharesAfterTheScreenTurns() {
        int feedId = server.addFeed(author, "今天天气真好", null, false);
        View decor = open(feedId, "今天天气真好").getWindow().getDecorView();
        header.findViewById(R.id.iv_more).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        TestApp.waitFor(() -> decor.findViewById(R.id.sns_wx_item_view) != null);
        // recreate() stands in for a rotation, and the decor view of the new activity instance is
        // used from here on.
        View turned = post.recreate().get().getWindow().getDecorView();
        // the old screen's panel leaves 300 ms later; the new screen keeps its own
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Clicking the new screen's item shows that its panel's listeners still reach the sharing
        // code.
        turned.findViewById(R.id.sns_wx_item_view).performClick();
        assertShareRecorded(2, feedId);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(turned.findViewById(R.id.sns_dialog_container));
    }

    @Test
    public void detailMomentsButtonSharesPostWithItsPhoto() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // This makes a 64×48 PNG; PNG is lossless, so the quality argument of 100 has no effect.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        int feedId = server.addFeed(author, "看我的照片", server.addFile("p.png", png.toByteArray()), false);
        // The size is taken before opening the screen, so exactly one new WeChat request can be
        // checked afterwards.
        int sent = IWXAPI.sent.size();
        open(feedId, "看我的照片").findViewById(R.id.ll_share).performClick();
        assertShareRecorded(3, feedId);
        SendMessageToWX.Req req = (SendMessageToWX.Req) last(IWXAPI.sent);
        assertEquals(sent + 1, IWXAPI.sent.size());
        // Scene 1 is the Moments scene, the same as the Moments item in the menu test.
        assertEquals(1, req.scene);
        assertEquals(link(feedId), ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // The thumbnail decodes to a width of 64, the uploaded photo's width, so it was built from
        // the post's photo.
        Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
        assertEquals(64, thumb.getWidth());
    }

    @Test
    public void rankCardGoesToMomentsAsAnImage() {
        int sent = IWXAPI.sent.size();
        // These are the extras the rank screen reads; the key TATALNUM is spelled as the screen
        // expects it.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShareRankActivity.class)
                .putExtra("TATALNUM", 12).putExtra("DAILYNUM", 3).putExtra("CITY", "北京").putExtra("RANKING", 5);
        ShareRankActivity rank = Robolectric.buildActivity(ShareRankActivity.class, i).setup().get();
        // This runs the screen's delayed main-thread work before the confirm button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        rank.findViewById(R.id.share_confirm_img).performClick();
        TestApp.waitFor(() -> IWXAPI.sent.size() == sent + 1);
        SendMessageToWX.Req req = (SendMessageToWX.Req) last(IWXAPI.sent);
        assertEquals(1, req.scene);
        // The rank card is sent as raw image bytes rather than a web page, and those bytes must
        // decode as a bitmap.
        byte[] image = ((WXImageObject) req.message.mediaObject).imageData;
        assertNotNull(BitmapFactory.decodeByteArray(image, 0, image.length));
    }
}
