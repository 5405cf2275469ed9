/*
 * Binds rows of a MediaStore image cursor to photo_picker_item views, showing each image's bucket
 * name and loading its file through ImageLoaderHelper. The cursor starts null and must be swapped
 * in before any rows appear.
 */
package com.talnotix.mars.common;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.View;

import com.talnotix.mars.R;
import com.talnotix.mars.helper.ImageLoaderHelper;

class PhotoPickerAdapter extends ResourceCursorAdapter {
	
	final PhotoPickerActivity activity;

	public PhotoPickerAdapter(PhotoPickerActivity activity, Context context) {
		// Flags 0 turn off the adapter's automatic requery and content observer.
		super(context, R.layout.photo_picker_item, null, 0);
		
		this.activity = activity;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		
		/*** Columns ***/
		long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
		String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
		String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
		
		/*** View Binding ***/
		PhotoPickerViewHolder holder = new PhotoPickerViewHolder(activity, context, view);
		holder.text.setText(bucketName);
		// Clearing the bitmap first stops a recycled row from showing the previous image while the
		// new one loads.
		holder.image.setImageBitmap(null);

		ImageLoaderHelper.getImageLoader().displayImage("file:///" + path, holder.image, ImageLoaderHelper.getDisplayOptions());
	}
}
