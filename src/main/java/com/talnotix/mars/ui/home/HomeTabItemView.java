/*
 * Wraps one tab of the home tab bar: an icon with normal and selected states, an unread badge, and
 * a label whose color follows the selected flag. setSelected stores the flag and then re-applies
 * the label color through setLabel, so the two methods depend on that shared flag.
 */
package com.talnotix.mars.ui.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.helper.AppUtils;
import com.talnotix.mars.ui.widget.BadgeView;
import com.talnotix.mars.ui.widget.WidgetBase;

class HomeTabItemView extends WidgetBase {
    final HomeActivity activity;
    private ImageView tabIcon;
    private BadgeView badgeView;
    private TextView tabLabel;
    private boolean selected;

    HomeTabItemView(HomeActivity homeactivity, Context context, View view) {
        super(context, view);
        activity=homeactivity;
        tabIcon = (ImageView)getRootView().findViewById(R.id.home_tab_item_image_view);
        badgeView = (BadgeView)getRootView().findViewById(R.id.home_tab_item_unread_badge);
        tabLabel = (TextView)getRootView().findViewById(R.id.tv_tab_bar);

        // The tab starts unselected with its badge hidden. setLabel with color 0 sets empty text
        // and leaves the color that setSelected just applied.
        setSelected(false);
        setBadgeCount(0);
        setLabel("", 0);
    }

    public void setBadgeCount(int num)
    {
        // Zero or negative counts hide the badge; for example, 0 gives GONE, and 3 gives VISIBLE
        // with 3 shown.
        boolean visible = num > 0;
        badgeView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if(visible) badgeView.setBadge(num);
    }

    public void setIcon(int normalResId, int selectedResId)
    {
        Drawable d = AppUtils.createStateDrawable(getContext(), normalResId, selectedResId);
        tabIcon.setImageDrawable(d);
    }

    public void setLabel(String text, int color)
    {
        // Null text keeps the current label, and color 0 keeps the current color. While the tab is
        // selected, any nonzero color is replaced by green_text; for example, setSelected(true)
        // shows green and setSelected(false) shows gtay9a.
        if(text != null)
        {
            tabLabel.setText(text);
        }

        if(color != 0)
        {
            if(selected)
            {
                tabLabel.setTextColor(activity.getResources().getColor(R.color.green_text));
            }
            else
            {
                tabLabel.setTextColor(color);
            }
        }
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
        tabIcon.setSelected(selected);
        setLabel(null, activity.getResources().getColor(R.color.gtay9a));
    }
}
