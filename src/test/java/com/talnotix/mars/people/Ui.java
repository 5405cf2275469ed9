/*
 * Shared helpers that let the people tests act as a user: start an activity fully, reach a home
 * tab's fragment, check the next started intent, read texts, find, read and tap list rows by the
 * type of item they hold, and work the latest dialog. Row lookups go through the ListView's
 * adapter, so positions count header and footer rows while n counts only matching items.
 */
package com.talnotix.mars.people;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talnotix.mars.MarsApplication;
import com.talnotix.mars.R;
import com.talnotix.mars.ui.home.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Driving the people screens as a user would. */
final class Ui {
    static <T extends Activity> T start(Class<T> cls, Intent i) {
        MarsApplication app = (MarsApplication) RuntimeEnvironment.getApplication();
        app.setLocating(true); // as LauncherActivity leaves it
        // setup runs create, start, resume and visible, so listeners are attached and first loads
        // begin; a null intent becomes an explicit intent for cls.
        return Robolectric.buildActivity(cls, i == null ? new Intent(app, cls) : i).setup().get();
    }

    /** A Home tab's fragment view: 2 发现, 3 我. */
    static View tab(int index) {
        // Every call starts a fresh HomeActivity; the returned view's context is that activity,
        // which callers use to read the intents it started.
        HomeActivity home = start(HomeActivity.class, new Intent().putExtra("login_state", true));
        return home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":" + index).getView();
    }

    /** The intent the activity started last, checked to open cls. */
    static Intent next(Activity from, Class<?> cls) {
        // Robolectric removes the intent it returns, so repeated calls walk the started activities
        // in order; if nothing was started, i is null and getComponent throws.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static ListView list(View root) {
        return (ListView) root.findViewById(R.id.list_list_view);
    }

    /** The items of type in the list (header and footer rows skipped). */
    static <T> List<T> items(ListView list, Class<T> type) {
        List<T> l = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        // Header and footer rows hold items of other types or null, and isInstance is false for
        // null, so they are skipped.
        for (int i = 0; i < a.getCount(); i++) if (type.isInstance(a.getItem(i))) l.add(type.cast(a.getItem(i)));
        return l;
    }

    /** The n-th row holding a type item, as the list draws it. */
    static View row(ListView list, Class<?> type, int n) {
        ListAdapter a = list.getAdapter();
        // n counts down only on matching rows: for n = 1 the first match tests 1 and the second
        // tests 0 and is returned.
        for (int i = 0; i < a.getCount(); i++) if (type.isInstance(a.getItem(i)) && n-- == 0) return a.getView(i, null, list);
        throw new AssertionError("no such row");
    }

    /** Taps the n-th row holding a type item. */
    static void tapRow(ListView list, Class<?> type, int n) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (type.isInstance(a.getItem(i)) && n-- == 0) {
                // Passes the adapter position i, which already counts header rows, as a real tap
                // would report it to the item-click listener.
                list.performItemClick(a.getView(i, null, list), i, a.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no such row");
    }

    static AlertDialog dialog() {
        // Null when no alert dialog has been shown, which theMenuWaitsForTheProfile relies on.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void pick(int item) {
        shadowOf(dialog()).clickOnItem(item);
    }

    static void confirm() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
