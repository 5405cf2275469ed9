/*
 * Shows a pull-to-refresh header whose visible height is the height of an inner container, which
 * sits inside an outer layout and starts at 0. The hint text has a fixed height and is pinned to
 * the container's bottom, so growing the container uncovers the text from its bottom edge upward.
 * setState only swaps the hint text and never touches the height.
 */
package com.talnotix.mars.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The pull-to-refresh header of XListView: a container whose height is the pulled distance,
 * holding the hint text at its bottom. States: 0 pull, 1 release to refresh, 2 refreshing.
 */
public class XListViewHeader extends LinearLayout {
    final TextView content;
    private final LinearLayout container;

    public XListViewHeader(Context context) {
        super(context);
        container = new LinearLayout(context);
        container.setGravity(Gravity.BOTTOM);
        content = new TextView(context);
        content.setGravity(Gravity.CENTER);
        // The text height is 60 dp turned into pixels, e.g. 60 × density 2.0 = 120 px.
        container.addView(content, LayoutParams.MATCH_PARENT, (int) (60 * getResources().getDisplayMetrics().density));
        addView(container, LayoutParams.MATCH_PARENT, 0);
        setState(0);
    }

    public void setState(int state) {
        // Any state other than 1 or 2, including unknown values, shows the pull hint.
        content.setText(state == 2 ? "正在刷新..." : state == 1 ? "松开刷新" : "下拉刷新");
    }

    public void setVisibleHeight(int height) {
        // Negative heights are clamped to 0, so getVisibleHeight never returns less than 0 after a
        // call here.
        container.getLayoutParams().height = Math.max(height, 0);
        container.requestLayout();
    }

    public int getVisibleHeight() {
        return container.getLayoutParams().height;
    }
}
