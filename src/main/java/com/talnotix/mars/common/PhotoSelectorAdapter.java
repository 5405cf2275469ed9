/*
 * Binds rows of an image cursor to photo grid items: each row's "_data" path is loaded as a file
 * URI into the item's image and checked against the activity's selection. It starts with no
 * cursor, so nothing shows until one is supplied.
 */
package com.talnotix.mars.common;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.View;

import com.talnotix.mars.R;
import com.talnotix.mars.helper.ImageLoaderHelper;

class PhotoSelectorAdapter extends ResourceCursorAdapter {
    final PhotoSelectorActivity activity;

    public PhotoSelectorAdapter(PhotoSelectorActivity activity, Context context) {
        // A null cursor and flags 0 mean no rows and no automatic requery until a cursor is
        // swapped in.
        super(context, R.layout.photo_selector_item, null, 0);
        this.activity = activity;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        cursor.getLong(cursor.getColumnIndex("_id"));
        String path = cursor.getString(cursor.getColumnIndex("_data"));
        // A new holder is built on every bind instead of being kept on the view, so init runs
        // again and resets the checked state before it is set below.
        PhotoItemViewHolder holder = new PhotoItemViewHolder(activity, context, view);
        // Clears the previous bitmap so a recycled view does not show the old photo while the new
        // one loads.
        holder.image.setImageBitmap(null);
        ImageLoaderHelper.getImageLoader().displayImage("file:///" + path, holder.image, ImageLoaderHelper.getDisplayOptions());
        holder.setPath(path);
        holder.setChecked(activity.isSelected(path));
    }

}
