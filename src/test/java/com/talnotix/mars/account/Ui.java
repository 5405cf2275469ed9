/*
 * Static helpers that the account tests share to act as a user would: starting screens through
 * Robolectric, typing, clicking, reading text and toasts, confirming alert dialogs, picking and
 * cropping an avatar, and plain GETs on the local server. Views are always found with findViewById
 * on the activity passed in. Toasts and dialogs are read from Robolectric's shadows, which keep
 * only the latest one for the whole app. Asynchronous results are awaited with TestApp.waitFor
 * rather than fixed sleeps.
 */
package com.talnotix.mars.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talnotix.mars.MarsApplication;
import com.talnotix.mars.TestApp;
import com.talnotix.mars.common.BaseActivity;
import com.talnotix.mars.ui.widget.crop.CropImageUI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** Driving the account screens as a user would. */
final class Ui {
    static <T extends Activity> T start(Class<T> cls, Intent i) {
        // setup takes the screen through create, start and resume, so it is on screen and
        // clickable when returned.
        return build(cls, i).setup().get();
    }

    /** The screen's controller, not yet created, to drive its lifecycle step by step. */
    static <T extends Activity> ActivityController<T> build(Class<T> cls, Intent i) {
        MarsApplication app = (MarsApplication) RuntimeEnvironment.getApplication();
        // Set before the activity is built, so its creation already sees it.
        app.setLocating(true); // as LauncherActivity leaves it
        // With no intent given, a plain explicit intent for cls is used.
        return Robolectric.buildActivity(cls, i == null ? new Intent(app, cls) : i);
    }

    /** The intent the activity started last, checked to open cls. */
    /**
     * Asks for a code and leaves the screen before the answer comes, comes back, asks for one with a
     * malformed number and leaves again before the refusal comes: the code button is left ready.
     */
    static void codeAnswersAfterLeaving(Class<? extends BaseActivity> cls, String phone, int phoneEdit, int getCode) {
        // The controller is kept, not just the activity, so the same instance can be paused,
        // stopped and restarted.
        ActivityController<? extends BaseActivity> c = build(cls, null).setup();
        BaseActivity a = c.get();
        type(a, phoneEdit, phone);
        click(a, getCode);
        // Leaves while the code request is still in flight.
        c.pause().stop();
        // The loading view going away marks that the first answer was handled while the screen was
        // stopped.
        TestApp.waitFor(() -> a.loadingView.getView().getVisibility() == View.GONE);
        c.restart().resume();
        // Seven digits: the server answers with the format refusal awaited below.
        type(a, phoneEdit, "1390000");
        click(a, getCode);
        c.pause().stop();
        TestApp.waitFor(() -> "手机号格式不正确".equals(toast()));
        // After both late answers, the label is reset and the button enabled instead of left in a
        // countdown.
        assertEquals("获取验证码", text(a, getCode));
        assertTrue(a.findViewById(getCode).isEnabled());
    }

    static Intent next(Activity from, Class<?> cls) {
        // getNextStartedActivity removes the intent it returns, so successive calls walk through
        // the launches in order. If nothing was started, getComponent fails on null.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * setText goes through the view's text watchers, as typing would.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        // The click listener runs synchronously. Any request it starts still has to be awaited.
        a.findViewById(id).performClick();
    }

    static String toast() {
        // Null when no toast was shown since the last ShadowToast.reset.
        return ShadowToast.getTextOfLatestToast();
    }

    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the dialog's handler posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a photo from the gallery through the action sheet, crops it and waits for the preview. */
    static void pickAvatar(Activity a, int portraitId) throws Exception {
        // A 300x200 JPEG in the cache dir acts as the photo the gallery returns.
        File photo = new File(a.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Kept so that a replaced preview can be detected by identity.
        Object before = ((android.widget.ImageView) a.findViewById(portraitId)).getDrawable();
        click(a, portraitId);
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The sheet's buttons are found by their label text.
        button(sheet, "从相册选择").performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // Answers the picker launch with the photo path as a one-element array under "photos".
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photos", new String[]{photo.getPath()}));
        // The screen reacts by launching the crop screen for a result.
        Intent cropIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CropImageUI.class.getName(), cropIntent.getComponent().getClassName());
        CropImageUI crop = Robolectric.buildActivity(CropImageUI.class, cropIntent).setup().get();
        button((ViewGroup) crop.findViewById(android.R.id.content), "确定").performClick();
        // The crop screen's result code is forwarded with no data intent.
        shadowOf(a).receiveResult(cropIntent, shadowOf(crop).getResultCode(), null);
        TestApp.waitFor(() -> ((android.widget.ImageView) a.findViewById(portraitId)).getDrawable() != before);
        // Drains the picker and crop launches, so later calls to next see only what the screen
        // starts afterwards.
        while (shadowOf(a).getNextStartedActivity() != null) {
            // the picker and the crop screen: done with
        }
    }

    /**
     * Depth-first search for a Button whose text equals label exactly. Returns null if there is
     * none.
     */
    private static View button(ViewGroup g, String label) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof Button && label.equals(((Button) v).getText().toString())) return v;
            if (v instanceof ViewGroup && button((ViewGroup) v, label) != null) return button((ViewGroup) v, label);
        }
        return null;
    }

    /** A GET on the stand-in server with the given token, as its JSON text. */
    static String get(String path, String token) throws Exception {
        // The token goes in the Token header. Paths are appended to the fixed /v1 base.
        HttpURLConnection c = (HttpURLConnection) new URL("http://local.example:8080/v1" + path).openConnection();
        c.setRequestProperty("Token", token);
        // Status 400 and above is read from the error stream, so a 401 body comes back as text
        // instead of an exception.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        // The \A delimiter makes the whole body a single token. An empty body gives "".
        try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
