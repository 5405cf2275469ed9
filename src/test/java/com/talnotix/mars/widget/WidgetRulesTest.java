/*
 * Checks three custom widgets in isolation: relative time text, load-more paging on a list footer,
 * and an action sheet's item callback. @Config swaps in a plain Application, so the app's own
 * application class does not run at start. The list test counts onLoadMore calls in a field
 * because the anonymous listener increments it. The sheet test records its callback values in
 * one-element arrays.
 */
package com.talnotix.mars.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talnotix.mars.ui.widget.ActionListener;
import com.talnotix.mars.ui.widget.ActionSheetBuilder;
import com.talnotix.mars.ui.widget.TimeView;
import com.talnotix.mars.ui.widget.XListView;
import com.talnotix.mars.ui.widget.XListViewListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetRulesTest {
    private int loadMoreCalls;

    @Test
    public void timeViewShowsTimeRelativeToNow() {
        TimeView view = new TimeView(RuntimeEnvironment.getApplication(), null);
        long now = System.currentTimeMillis();
        // setTimestampMillis takes milliseconds and setTimestamp takes seconds, hence the division
        // by 1000 on those calls. The expected texts are "just now", then minutes, hours and days
        // ago.
        view.setTimestampMillis(now - 30 * 1000L);
        assertEquals("刚刚", view.getText().toString());
        view.setTimestamp((now - 5 * 60 * 1000L) / 1000);
        assertEquals("5分钟前", view.getText().toString());
        view.setTimestamp((now - 3 * 3600 * 1000L) / 1000);
        assertEquals("3小时前", view.getText().toString());
        view.setTimestampMillis(now - 2 * 86400 * 1000L);
        assertEquals("2天前", view.getText().toString());
        long old = now - 40 * 86400 * 1000L;
        view.setTimestampMillis(old);
        // Past some age the view shows a plain yyyy-MM-dd date, formatted here in the default time
        // zone just as expected.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(old)), view.getText().toString());
    }

    @Test
    public void listLoadsMoreOnlyWhileEnabledAndOncePerStop() {
        XListView list = new XListView(RuntimeEnvironment.getApplication(), null);
        list.setXListViewListener(new XListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadMoreCalls++;
            }
        });
        list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, new String[] {"a"}));
        // The load-more footer is the list's last row.
        TextView footer = (TextView) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);

        // Before setPullLoadEnable(true), the footer is hidden and a click loads nothing.
        footer.performClick();
        assertEquals(View.GONE, footer.getVisibility());
        assertEquals(0, loadMoreCalls);

        list.setPullLoadEnable(true);
        footer.performClick();
        // A second click while loading is ignored, so the count stays at 1 and the footer shows
        // the loading text.
        footer.performClick();
        assertEquals(1, loadMoreCalls);
        assertEquals("正在加载...", footer.getText().toString());

        // stopLoadMore re-arms the footer, so the next click loads again.
        list.stopLoadMore();
        footer.performClick();
        assertEquals(2, loadMoreCalls);
    }

    @Test
    public void actionSheetReportsTheChosenItem() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // One-element arrays let the anonymous listener write results back. cancelled starts true,
        // so the assertFalse below proves onDismiss ran with false.
        final int[] chosen = {-1};
        final boolean[] cancelled = {true};
        ActionSheetBuilder.createBuilder(activity, activity.getSupportFragmentManager())
                .setCancelButtonTitle("取消").setOtherButtonTitles("私聊", "举报").setCancelableOnTouchOutside(true)
                .setListener(new ActionListener() {
                    @Override
                    public void onOtherButtonClick(ActionSheetBuilder sheet, int index) {
                        chosen[0] = index;
                    }

                    @Override
                    public void onDismiss(ActionSheetBuilder sheet, boolean cancel) {
                        cancelled[0] = cancel;
                    }
                }).show();
        // This runs the main-thread work that shows the sheet's dialog, so getLatestDialog finds
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // The other buttons are tagged with their index. Tag 1 is the second title, 举报, and
        // findViewWithTag matches the boxed Integer by equals.
        TextView report = (TextView) dialog.getWindow().getDecorView().findViewWithTag(1);
        assertEquals("举报", report.getText().toString());
        report.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The reported index counts only the other buttons, and choosing one dismisses the sheet
        // without counting as a cancel.
        assertEquals(1, chosen[0]);
        assertFalse(cancelled[0]);
        assertFalse(dialog.isShowing());
    }
}
