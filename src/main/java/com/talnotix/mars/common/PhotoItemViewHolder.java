/*
 * Wraps one photo grid item view: init finds the image and checked-marker views, sets the image
 * ratio to 1.0 and starts unchecked, while the adapter sets the path and checked state on each
 * bind.
 */
package com.talnotix.mars.common;

import android.content.Context;
import android.view.View;

import com.talnotix.mars.R;
import com.talnotix.mars.ui.widget.NetworkImageViewExt;
import com.talnotix.mars.ui.widget.WidgetBase;

class PhotoItemViewHolder extends WidgetBase {
    public NetworkImageViewExt image;
    public View checkedView;
    public String path;

    final PhotoSelectorActivity activity;

    public PhotoItemViewHolder(PhotoSelectorActivity activity, Context context, View view) {
        super(context, view);
        this.activity = activity;
    }

    @Override
    protected void init() {
        super.init();
        image = (NetworkImageViewExt) findView(R.id.item_net_image_view);
        checkedView = findView(R.id.item_checked_view);
        image.setRatio(1.0F);
        // This must come after checkedView is looked up; called earlier, setChecked would hit a
        // null view.
        setChecked(false);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setChecked(boolean checked) {
        // GONE rather than INVISIBLE also removes the marker from layout while unchecked.
        checkedView.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

}
