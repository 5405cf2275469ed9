/*
 * Draws the two-tab title bar for SameCityTabActivity and drives its reloads. A tab click restyles
 * both tabs, writes the tab name and the refreshing flag into the activity, and then asks it to
 * reload from offset 0. The back button finishes the activity.
 */
package com.talnotix.mars.ui.find;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.ui.widget.WidgetBase;

class SameCityTabHeader extends WidgetBase implements View.OnClickListener {
    final SameCityTabActivity activity;
    private LinearLayout titleBar;

    public TextView newTabView;
    public TextView hotTabView;

    /**
     * Mirrors the last tab clicked; false matches the activity's default "top" tab.
     */
    private boolean newTabSelected = false;
    public SameCityTabHeader(SameCityTabActivity activity, Context context) {
        super(context, R.layout.same_city_tab);
        this.activity = activity;
    }

    @Override
    protected void init() {
        super.init();
        titleBar = (LinearLayout) findView(R.id.ll_title_bar);
        newTabView = (TextView) findView(R.id.tv_new);
        hotTabView = (TextView) findView(R.id.tv_hot);
        newTabView.setOnClickListener(this);
        hotTabView.setOnClickListener(this);
        findView(R.id.action_bar_back).setOnClickListener(this);

    }
    /**
     * Swaps the highlighted and plain backgrounds and text colours between the two tabs. It also
     * moves the bar's 2-pixel side padding to the side of the selected tab.
     */
    public void setTabSelected(boolean newSelected) {
        if (newSelected) {
            titleBar.setPadding(2, 2, 0, 2);
            newTabView.setBackgroundResource(R.drawable.actionbar_bg_new_h);
            newTabView.setTextColor(activity.getResources().getColor(R.color.title_bar_bai));
            hotTabView.setBackgroundResource(R.drawable.actionbar_bg_hot);
            hotTabView.setTextColor(activity.getResources().getColor(R.color.title_bar_hui));

        }else {
            titleBar.setPadding(0, 2, 2, 2);
            newTabView.setBackgroundResource(R.drawable.actionbar_bg_new);
            newTabView.setTextColor(activity.getResources().getColor(R.color.title_bar_hui));
            hotTabView.setBackgroundResource(R.drawable.actionbar_bg_hot_h);
            hotTabView.setTextColor(activity.getResources().getColor(R.color.title_bar_bai));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_hot:
                newTabSelected = false;
                setTabSelected(newTabSelected);
                // The tab must be set before setRefreshing, which reads it into the request;
                // setting refreshing to true makes that request send refresh 0.
                activity.tab = "top";
                activity.refreshing = true;
                activity.setRefreshing(true);
                break;
            case R.id.tv_new:
                newTabSelected = true;
                setTabSelected(newTabSelected);
                activity.tab = "new";
                activity.refreshing = true;
                activity.setRefreshing(true);
                break;
            case R.id.action_bar_back:
                activity.finish();
                break;
        }
    }
}
