/*
 * Looks up one photo picker row's image and text views and sets the image ratio to 1.0.
 */
package com.talnotix.mars.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.ui.widget.NetworkImageViewExt;
import com.talnotix.mars.ui.widget.WidgetBase;

class PhotoPickerViewHolder extends WidgetBase {
	
	final PhotoPickerActivity activity;
	
	public NetworkImageViewExt image;
	public TextView text;
	
	/**
	 * bindView builds a new holder for every row it binds, so these lookups run on each bind.
	 */
	public PhotoPickerViewHolder(PhotoPickerActivity activity, Context context, View view) {
        super(context, view);
        this.activity = activity;

        image = (NetworkImageViewExt)view.findViewById(R.id.item_net_image_view);
        text = (TextView)view.findViewById(R.id.item_text_view);
        image.setRatio(1.0F);
    }
}
