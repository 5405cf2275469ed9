/*
 * Wraps the root view of one share-dialog item. init looks up its icon and label, and
 * ShareDialogFragment sets both right after construction, so they must be found by then.
 */
package com.talnotix.mars.sns;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.ui.widget.WidgetBase;

class ShareItemView extends WidgetBase {
    final ShareDialogFragment dialog;
    public ImageView icon;
    public TextView label;

    public ShareItemView(ShareDialogFragment dialog, Context context, View rootView) {
        super(context, rootView);
        this.dialog = dialog;
    }

    @Override
    protected void init() {
        super.init();
        icon = (ImageView) findView(R.id.sns_item_icon_view);
        label = (TextView) findView(R.id.sns_item_text_view);
    }
}
