/*
 * Robolectric tests for the post screen, where the post is a header row above its comments. The
 * tests comment and reply through the input bar, like and unlike, delete their own comment by long
 * press and save the post's picture. Each result is checked both on screen and in the records the
 * ApiServer keeps. open starts the screen straight from a feed id, while the first test arrives by
 * tapping a row in the nearby tab. Comments are counted with Screens.items by type, so the header
 * row never adds to a count.
 */
package com.talnotix.mars.posts;

import static com.talnotix.mars.posts.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.TestApp;
import com.talnotix.mars.api.model.Comment;
import com.talnotix.mars.api.model.FeedDetail;
import com.talnotix.mars.ui.home.HomeActivity;
import com.talnotix.mars.ui.near.PostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {
    private ApiServer server;
    private int me, other;

    @Before
    public void setUp() {
        server = TestApp.server();
        other = server.addUser("13800000002", "secret2", "路人甲", 2);
        me = TestApp.signIn("13800000001", "secret1", "小明");
    }

    /**
     * Starts the post screen directly, passing the feed id in the feed_id extra.
     */
    private static PostActivity open(int feedId) {
        return start(PostActivity.class, new Intent(app(), PostActivity.class).putExtra("feed_id", feedId));
    }

    /**
     * Returns the comment list only once exactly count Comment items are listed, so the row and
     * position lookups that follow see the loaded comments.
     */
    private static ListView comments(PostActivity post, int count) {
        ListView list = list(post.getWindow().getDecorView());
        TestApp.waitFor(() -> items(list, Comment.class).size() == count);
        return list;
    }

    /** The post shown above the comments. */
    private static View header(ListView list) {
        // Binds each position afresh with no convert view and returns the first view holding the
        // comments header container, which is where the post's own content, like button and
        // picture are shown.
        for (int i = 0; ; i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (v.findViewById(R.id.comments_header_container) != null) return v;
        }
    }

    /**
     * Types into the input bar and taps send. Whether the text goes out as a reply depends on the
     * reply state left by an earlier row click.
     */
    private static void send(PostActivity post, String text) {
        ((EditText) post.findViewById(R.id.input_bar_input_view)).setText(text);
        post.findViewById(R.id.input_bar_send_btn).performClick();
    }

    @Test
    public void postOpensFromTheListAndTakesACommentAndAReply() {
        int fid = server.addFeed(other, "有人吗", null, false);
        server.addComment(other, fid, "沙发");
        HomeActivity home = home();
        ListView feeds = list(nearby(home));
        TestApp.waitFor(() -> items(feeds, FeedDetail.class).size() == 1);
        // The tap goes to the content text inside the row, which is what opens the post screen
        // here.
        row(feeds, FeedDetail.class, 0).findViewById(R.id.tv_content).performClick();
        PostActivity post = next(home, PostActivity.class);
        ListView list = comments(post, 1);
        TestApp.waitFor(() -> "有人吗".equals(((TextView) header(list).findViewById(R.id.tv_content)).getText().toString()));

        send(post, "我来了");
        TestApp.waitFor(() -> items(list, Comment.class).size() == 2);
        // A plain comment reaches the server with at equal to 0. The reply below carries the
        // replied user's id instead.
        assertEquals(0, server.comments.get(1).at);

        // Clicking the first comment row, written by the other user, puts the input into reply
        // mode, shown by the hint naming that user. The next send then stores at as that user's
        // id.
        int n = position(list, Comment.class, 0);
        list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
        assertEquals("回复 路人甲", ((EditText) post.findViewById(R.id.input_bar_input_view)).getHint().toString());
        send(post, "回你");
        comments(post, 3);
        assertEquals(other, server.comments.get(2).at);
    }

    @Test
    public void postAndCommentAreLikedAndOnlyOwnCommentIsDeleted() {
        int fid = server.addFeed(other, "点赞吧[微笑]", null, false);
        server.addComment(other, fid, "别人的评论[微笑]");
        int mine = server.addComment(me, fid, "我的评论");
        PostActivity post = open(fid);
        ListView list = comments(post, 2);

        TestApp.waitFor(() -> "点赞吧[微笑]".equals(((TextView) header(list).findViewById(R.id.tv_content)).getText().toString()));
        // the tags are drawn as emoji images, in the post and in its comments
        assertEquals(1, emoji(header(list).findViewById(R.id.tv_content)));
        assertEquals(1, emoji(row(list, Comment.class, 0).findViewById(R.id.tv_text_content)));
        // The post is liked through iv_good in the header and the comment through ll_good in its
        // row. Each click adds me to that record's votes set on the server.
        header(list).findViewById(R.id.iv_good).performClick();
        TestApp.waitFor(() -> server.feed(fid).votes.contains(me));
        row(list, Comment.class, 0).findViewById(R.id.ll_good).performClick();
        TestApp.waitFor(() -> server.comments.get(0).votes.contains(me));

        // The dialog shadow is reset so the null check below can only see a dialog raised by this
        // long press.
        ShadowAlertDialog.reset();
        longPress(list, 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // not mine: no delete
        // Long-pressing the user's own comment offers delete as item 0. The server marks comment
        // index 1 deleted, and that comment's id matching the one addComment returned shows server
        // order follows seeding order.
        longPress(list, 1);
        pickDialogItem(0);
        TestApp.waitFor(() -> items(list, Comment.class).size() == 1);
        assertTrue(server.comments.get(1).deleted);
        assertEquals(mine, server.comments.get(1).id);
    }

    /**
     * Counts ImageSpans over the whole text of a TextView. Each emoji tag drawn as an image adds
     * one, so "[微笑]" once in the text gives 1.
     */
    private static int emoji(View text) {
        CharSequence s = ((TextView) text).getText();
        return ((Spanned) s).getSpans(0, s.length(), ImageSpan.class).length;
    }

    /**
     * Calls the list's long-click listener directly with the n-th comment's position, a freshly
     * bound row and the adapter's item id, the same arguments a real long press would pass.
     */
    private static void longPress(ListView list, int n) {
        int pos = position(list, Comment.class, n);
        View row = list.getAdapter().getView(pos, null, list);
        list.getOnItemLongClickListener().onItemLongClick(list, row, pos, list.getAdapter().getItemId(pos));
    }

    @Test
    public void pictureIsSavedOnLongPress() {
        // A real 40x30 PNG is encoded so the uploaded file decodes as an image; the big image view
        // is only waited on once the picture can load.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        int fid = server.addFeed(other, "看图", server.addFile("p.png", png.toByteArray()), false);
        PostActivity post = open(fid);
        ListView list = comments(post, 0);
        TestApp.waitFor(() -> header(list).findViewById(R.id.iv_big_img).getVisibility() == View.VISIBLE);

        header(list).findViewById(R.id.iv_big_img).performLongClick();
        pickDialogItem(0); // 保存图片
        assertEquals("图片已保存", ShadowToast.getTextOfLatestToast());
        // The last broadcast sent must be a media-scan request whose data path is the saved file,
        // and that file must have content.
        Intent scan = shadowOf(app()).getBroadcastIntents().get(shadowOf(app()).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(new File(scan.getData().getPath()).length() > 0);
    }

    @Test
    public void likeOnALikedPostOrCommentIsWithdrawn() {
        int fid = server.addFeed(other, "赞过了", null, false);
        server.addComment(other, fid, "也赞过了");
        // Votes are seeded directly on the server records, so the post and the comment load
        // already liked by me and each click withdraws the vote instead of adding one.
        server.feed(fid).votes.add(me);
        server.comments.get(0).votes.add(me);
        PostActivity post = open(fid);
        ListView list = comments(post, 1);
        TestApp.waitFor(() -> "赞过了".equals(((TextView) header(list).findViewById(R.id.tv_content)).getText().toString()));

        row(list, Comment.class, 0).findViewById(R.id.ll_good).performClick();
        TestApp.waitFor(() -> !server.comments.get(0).votes.contains(me));
        header(list).findViewById(R.id.iv_good).performClick();
        TestApp.waitFor(() -> !server.feed(fid).votes.contains(me));
    }
}
