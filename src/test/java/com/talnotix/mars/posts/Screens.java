/*
 * Static helpers that the posts tests share for driving screens. Activities are built and fully
 * set up with Robolectric. An activity another one started is followed by reading the shadow's
 * next started intent, checking its class and building it. Lists are read through their adapters
 * rather than on-screen children. items, position and row therefore see every adapter entry and
 * pick out only those of a given type, skipping header and footer entries.
 */
package com.talnotix.mars.posts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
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

/** Driving the posts screens as a user would: start, find, click, follow started activities. */
final class Screens {
    static MarsApplication app() {
        MarsApplication app = (MarsApplication) RuntimeEnvironment.getApplication();
        // Every helper that builds an activity goes through app(), so the locating flag is set
        // before any activity is created.
        app.setLocating(true); // as LauncherActivity leaves it
        return app;
    }

    static HomeActivity home() {
        Intent i = new Intent(app(), HomeActivity.class).putExtra("login_state", true);
        return Robolectric.buildActivity(HomeActivity.class, i).setup().get();
    }

    /** The 身边 tab's fragment view. */
    static View nearby(HomeActivity home) {
        // Looks the fragment up by the tag FragmentPagerAdapter gives its pages: the fixed prefix,
        // the vp_main pager id and page index 0.
        Fragment f = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":0");
        return f.getView();
    }

    static <T extends Activity> T start(Class<T> cls, Intent i) {
        // Called only for its effect of setting the locating flag before the activity is built.
        app();
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Builds the activity the given one started last. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity consumes the intent, so each start can be followed once. The
        // class check fails the test if a different activity was started.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    static ListView list(View root) {
        return (ListView) root.findViewById(R.id.list_list_view);
    }

    static <T> List<T> items(ListView list, Class<T> type) {
        List<T> l = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (type.isInstance(a.getItem(i))) l.add(type.cast(a.getItem(i)));
        }
        return l;
    }

    /** The list position of the n-th row holding a type item. */
    static int position(ListView list, Class<?> type, int n) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // n counts down only on matching entries. With [header, Comment, Comment] and n = 1,
            // the first Comment takes n to 0 and the second returns position 2.
            if (type.isInstance(a.getItem(i)) && n-- == 0) return i;
        }
        // After the loop, n has dropped by one for each match found, so n = 3 with two matches
        // reports "no row 1".
        throw new AssertionError("no row " + n);
    }

    /** A freshly bound row view, as the list draws it. */
    static View row(ListView list, Class<?> type, int n) {
        // Each call binds a new view with no convert view, so clicks on it reach whatever
        // listeners the adapter sets while binding.
        return list.getAdapter().getView(position(list, type, n), null, list);
    }

    /** The list's "查看更多" footer. */
    static TextView loadMore(ListView list) {
        ListAdapter a = list.getAdapter();
        // Scans from the last position backwards and takes the first row that is a ViewGroup whose
        // first child is a TextView as the footer.
        for (int i = a.getCount() - 1; ; i--) {
            View v = a.getView(i, null, list);
            if (v instanceof ViewGroup && ((ViewGroup) v).getChildAt(0) instanceof TextView) {
                return (TextView) ((ViewGroup) v).getChildAt(0);
            }
        }
    }

    static void pickDialogItem(int index) {
        // Clicks the item in the most recently shown AlertDialog. When one choice opens another
        // dialog, the next call acts on the newer one.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(d).clickOnItem(index);
    }
}
