/*
 * Robolectric tests for writing a post. They cover opening the publish screen from the nearby
 * tab's menu, the anonymity quota, choosing or clearing a place in the location chooser, adding a
 * face and a photo, and the empty and length checks. Each outcome is verified against the feed the
 * ApiServer stores. When the publish screen starts another screen for a result, the test builds
 * that screen with Screens.next and acts on it. returnTo then hands the result code and intent
 * back, because activities built separately under Robolectric do not return results to each other
 * by themselves. Anonymity state lives in the "user" prefs under anonymity_total and
 * anonymity_used.
 */
package com.talnotix.mars.posts;

import static com.talnotix.mars.posts.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.talnotix.mars.R;
import com.talnotix.mars.TestApp;
import com.talnotix.mars.api.model.FeedDetail;
import com.talnotix.mars.common.PhotoBrowserActivity;
import com.talnotix.mars.helper.PrefsHelper;
import com.talnotix.mars.session.SessionManager;
import com.talnotix.mars.ui.home.HomeActivity;
import com.talnotix.mars.ui.near.ChooseLocationActivity;
import com.talnotix.mars.ui.near.PostPublishActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestApp.server();
        TestApp.signIn("13800000001", "secret1", "小明");
    }

    private static String text(Activity a, int id) {
        // Reads the current text of a TextView in the given activity as a String.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the place chooser from the publish screen and returns it once its places are listed. */
    private static ChooseLocationActivity chooser(PostPublishActivity publish) {
        // Taps the address row, builds the chooser it started, and waits until the first batch of
        // 9 places is listed. Later steps rely on that batch being there before loading more or
        // picking.
        publish.findViewById(R.id.ll_address).performClick();
        ChooseLocationActivity choose = next(publish, ChooseLocationActivity.class);
        TestApp.waitFor(() -> items(list(choose.getWindow().getDecorView()), PoiInfo.class).size() == 9);
        return choose;
    }

    private static void returnTo(PostPublishActivity publish, Activity choose) {
        // Takes the request the publish screen started for a result and delivers the other
        // activity's result code and intent to it, as the framework would when that activity
        // finishes.
        Intent request = shadowOf(publish).getNextStartedActivityForResult().intent;
        shadowOf(publish).receiveResult(request, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
    }

    @Test
    public void postIsPublishedFromTheNearbyMenuWithPlaceAndAnonymity() {
        HomeActivity home = home();
        View tab = nearby(home);
        // Tapping edit leads to anonymity_total being stored as 3. Waiting for it makes the
        // publish screen open with the counter reading three left.
        tab.findViewById(R.id.iv_edit).performClick();
        SharedPreferences prefs = PrefsHelper.getPrefs(home, "user");
        TestApp.waitFor(() -> prefs.getInt("anonymity_total", 0) == 3);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_text).performClick();
        PostPublishActivity publish = next(home, PostPublishActivity.class);
        assertEquals("匿名(剩3次)", text(publish, R.id.tv_cishu));
        // Ticking iv_gou turns anonymity on, which is why the published feed later has anonymous
        // equal to 1.
        publish.findViewById(R.id.iv_gou).performClick();

        ChooseLocationActivity choose = chooser(publish);
        ListView places = list(choose.getWindow().getDecorView());
        loadMore(places).performClick(); // the next point around the fix adds places
        TestApp.waitFor(() -> items(places, PoiInfo.class).size() > 9);
        PoiInfo poi = items(places, PoiInfo.class).get(0);
        // The item click passes a null view. The chooser finishes with the picked place as its
        // result, and once returnTo delivers it, the address line shows the place name.
        places.performItemClick(null, position(places, PoiInfo.class, 0), 0);
        assertTrue(choose.isFinishing());
        returnTo(publish, choose);
        TestApp.waitFor(() -> poi.name.equals(text(publish, R.id.tv_address_content)));

        EditText edit = (EditText) publish.findViewById(R.id.post_publish_edit);
        edit.setText("今天天气不错");
        // The cursor is placed at 6, the end of the six characters typed, so the face is inserted
        // after the text.
        edit.setSelection(6);
        publish.findViewById(R.id.iv_face).performClick();
        ViewGroup faces = (ViewGroup) publish.findViewById(R.id.vp_faceview);
        TestApp.waitFor(() -> faces.getChildCount() > 0);
        ((GridView) faces.getChildAt(0)).performItemClick(null, 0, 0);
        assertEquals(1, edit.getText().getSpans(0, edit.length(), ImageSpan.class).length); // drawn as an image
        publish.findViewById(R.id.actionBar_menu).performClick();
        // Publishing finishes the screen, so waiting for isFinishing ensures the feed has reached
        // the server before it is read.
        TestApp.waitFor(publish::isFinishing);
        assertEquals("今天天气不错 [爱爱3]", server.feeds.get(0).content); // the first face of the panel
        assertEquals(1, server.feeds.get(0).anonymous);
        // The stored poid is the uid of the place picked in the chooser, linking the post to that
        // place.
        assertEquals(poi.uid, server.feeds.get(0).poid);
        // Back on the nearby tab, the list must show the new post.
        ListView list = list(tab);
        TestApp.waitFor(() -> items(list, FeedDetail.class).size() == 1);
    }

    /** The publish screen holding a picked photo. */
    private static PostPublishActivity withPhoto() throws Exception {
        // Writes a real 60x40 JPEG into the cache directory and starts the publish screen with its
        // path in the photo extra. The screen therefore opens with the photo attached and
        // iv_publish visible.
        File photo = new File(app().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return start(PostPublishActivity.class, new Intent(app(), PostPublishActivity.class).putExtra("photo", photo.getPath()));
    }

    @Test
    public void photoIsUploadedBeforeThePostIsPublished() throws Exception {
        PostPublishActivity publish = withPhoto();
        assertEquals(View.VISIBLE, publish.findViewById(R.id.iv_publish).getVisibility());
        ((EditText) publish.findViewById(R.id.post_publish_edit)).setText("晒图");
        publish.findViewById(R.id.actionBar_menu).performClick();
        TestApp.waitFor(publish::isFinishing);
        assertEquals(1, server.feeds.size());
        assertTrue(server.feeds.get(0).photo.startsWith("http://"));
    }

    @Test
    public void photoOpensUnderTheBrowsersBarAndIsRemovedFromThere() throws Exception {
        PostPublishActivity publish = withPhoto();
        publish.findViewById(R.id.iv_publish).performClick();
        PhotoBrowserActivity browser = next(publish, PhotoBrowserActivity.class);
        // The browser shows its bar as a popup window once ready, so the test polls until the app
        // has a latest popup.
        TestApp.waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null);
        PopupWindow bar = shadowOf(app()).getLatestPopupWindow();
        assertTrue(bar.isShowing());
        // "1/1" shows the browser holds a single page, the one picked photo.
        assertEquals("1/1", ((TextView) bar.getContentView().findViewById(R.id.tv_showpage)).getText().toString());
        assertNotNull(((ImageView) browser.findViewById(R.id.mphotoview)).getDrawable()); // the picked photo shows
        // a bar at the top: the photo shows under it
        assertTrue(bar.getContentView().getRootView().getHeight() < browser.getWindow().getDecorView().getHeight() / 4);
        // Delete in the bar finishes the browser. Once its result is returned, the thumbnail hides
        // and the add button shows again.
        bar.getContentView().findViewById(R.id.image_delete).performClick();
        assertTrue(browser.isFinishing());
        returnTo(publish, browser);
        assertEquals(View.GONE, publish.findViewById(R.id.iv_publish).getVisibility());
        assertEquals(View.VISIBLE, publish.findViewById(R.id.iv_add).getVisibility());
    }

    @Test
    public void chosenPlaceIsClearedInTheChooser() {
        // Started with no extras, the screen has no photo and no chosen place.
        PostPublishActivity publish = start(PostPublishActivity.class, new Intent(app(), PostPublishActivity.class));
        ChooseLocationActivity choose = chooser(publish);
        ListView places = list(choose.getWindow().getDecorView());
        // Picking the place at index 1 and returning it sets a place, which shows the ll_close
        // button.
        places.performItemClick(null, position(places, PoiInfo.class, 1), 0);
        returnTo(publish, choose);
        TestApp.waitFor(() -> publish.findViewById(R.id.ll_close).getVisibility() == View.VISIBLE);

        choose = chooser(publish);
        choose.findViewById(R.id.actionBar_menu).performClick(); // 删除位置
        returnTo(publish, choose);
        // After clearing, the address falls back to "我的位置" and the close button hides again.
        TestApp.waitFor(() -> "我的位置".equals(text(publish, R.id.tv_address_content)));
        assertEquals(View.GONE, publish.findViewById(R.id.ll_close).getVisibility());
    }

    @Test
    public void publishRefusesEmptyOrLongTextAndAnonymityWithoutQuota() {
        SharedPreferences prefs = PrefsHelper.getPrefs(app(), "user");
        // The quota is fully used: 3 total and 3 used leave 0, so the counter reads zero left and
        // the anonymity toggle is disabled.
        PrefsHelper.putInt(prefs, "anonymity_total", 3);
        PrefsHelper.putInt(prefs, "anonymity_used", 3);
        PostPublishActivity publish = start(PostPublishActivity.class, new Intent(app(), PostPublishActivity.class));
        assertEquals("匿名(剩0次)", text(publish, R.id.tv_cishu));
        assertFalse(publish.findViewById(R.id.iv_gou).isEnabled());

        // Publishing with no text is refused with a toast and sends nothing.
        publish.findViewById(R.id.actionBar_menu).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        EditText edit = (EditText) publish.findViewById(R.id.post_publish_edit);
        // A char array starts as NULs, so replacing '\0' builds 161 copies of one character. The
        // counter shows length/160, and 161 is refused.
        edit.setText(new String(new char[161]).replace('\0', '字'));
        assertEquals("161/160", text(publish, R.id.tv_number));
        publish.findViewById(R.id.actionBar_menu).performClick();
        assertEquals("内容不能超过160个字", ShadowToast.getTextOfLatestToast());
        TestApp.waitFor(() -> true);
        // No refused attempt may have created a feed on the server.
        assertTrue(server.feeds.isEmpty());

        // Exactly 160 characters is accepted, so the limit is inclusive. With no quota left, the
        // feed is published with anonymous 0.
        edit.setText(new String(new char[160]).replace('\0', '字'));
        publish.findViewById(R.id.actionBar_menu).performClick();
        TestApp.waitFor(publish::isFinishing);
        assertEquals(1, server.feeds.size());
        assertEquals(0, server.feeds.get(0).anonymous);
    }

    @Test
    public void placesAreListedBeforeAnyFixAndEachShowsItsAddress() {
        TestApp.waitFor(() -> true); // the start-up fix arrives
        // Clears the in-memory last location and the stored latitude and longitude, so the chooser
        // starts with no fix at all and must still list its 9 places.
        SessionManager.getInstance().getAppConfig().setLastLocation(null);
        PrefsHelper.getPrefs(app(), "app").edit().remove("latitude").remove("longitude").commit(); // as on a new install
        ChooseLocationActivity choose = start(ChooseLocationActivity.class, new Intent(app(), ChooseLocationActivity.class));
        ListView places = list(choose.getWindow().getDecorView());
        TestApp.waitFor(() -> items(places, PoiInfo.class).size() == 9);

        // The first place's address is set to null, then the second place is bound into the same
        // cell. This checks that a row reused after an address-less place shows its address view
        // again.
        items(places, PoiInfo.class).get(0).address = null; // a place the search gives no address
        View cell = places.getAdapter().getView(position(places, PoiInfo.class, 0), null, places);
        places.getAdapter().getView(position(places, PoiInfo.class, 1), cell, places); // the row reused
        assertEquals(View.VISIBLE, cell.findViewById(R.id.tv_address).getVisibility());
    }

    @Test
    public void faceDeleteKeyRemovesALoneClosingBracket() {
        PostPublishActivity publish = start(PostPublishActivity.class, new Intent(app(), PostPublishActivity.class));
        EditText edit = (EditText) publish.findViewById(R.id.post_publish_edit);
        // A "]" with no "[" before it is not a face tag; the delete key must still remove just
        // that one character left of the cursor.
        edit.setText("好]");
        edit.setSelection(2);
        publish.findViewById(R.id.face_del).performClick();
        assertEquals("好", edit.getText().toString());
    }
}
