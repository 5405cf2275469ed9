/*
 * Row view for the main list, built from a layout through WidgetBase. init looks up the icon, the
 * two texts, a selection marker and three divider views, and sets their starting state. bindItem
 * then fills the icon and texts from a MainListItem each time the adapter reuses the row.
 */
package com.talnotix.mars.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.ui.widget.WidgetBase;

class MainItemView extends WidgetBase {

    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;

    private View selectedView;
    private View topLine;
    private View middleLine;
    private View bottomLine;

    private MainListItem item;

    public MainItemView(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void init() {
        super.init();
        iconView = (ImageView) findView(R.id.item_icon_view);
        titleView = (TextView) findView(R.id.item_title_view);
        contentView = (TextView) findView(R.id.item_content_view);
        selectedView = findView(R.id.item_selected_view);
        topLine = findView(R.id.item_top_line);
        middleLine = findView(R.id.item_middle_line);
        bottomLine = findView(R.id.item_bottom_line);
        // Rows start with the selection marker hidden and with only the top and bottom dividers
        // shown.
        setSelectedVisible(false);
        showDividers();
    }

    public void bindItem(MainListItem item) {
        this.item = item;
        // A null item is still stored, but the views keep whatever the recycled row showed before.
        if (null != this.item) {
            iconView.setImageResource(this.item.iconRes);
            titleView.setText(this.item.title);
            contentView.setText(this.item.content);
        }
    }

    public void setSelectedVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden marker takes no layout space.
        selectedView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showDividers() {
        topLine.setVisibility(View.VISIBLE);
        // The middle divider is hidden while the top and bottom lines stay visible.
        middleLine.setVisibility(View.GONE);
        bottomLine.setVisibility(View.VISIBLE);
    }

}
