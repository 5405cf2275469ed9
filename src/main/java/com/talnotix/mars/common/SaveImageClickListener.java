/*
 * Handles the save dialog for a photo. Choosing item 0 writes the bitmap as a JPEG into the photo
 * directory under a new file name, then shows a success or failure toast based on the boolean from
 * saveJpegAndScan. Other items do nothing.
 */
package com.talnotix.mars.common;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.talnotix.mars.R;
import com.talnotix.mars.helper.AppUtils;
import com.talnotix.mars.helper.StoragePaths;

class SaveImageClickListener implements DialogInterface.OnClickListener {
	
	final PhotoBrowserActivity activity;
	final Context context;
	final Bitmap bitmap;
	
	SaveImageClickListener(PhotoBrowserActivity activity, Context context, Bitmap bitmap) {
		this.activity = activity;
		this.context = context;
		this.bitmap = bitmap;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
        	// The target path is the photo directory, a slash, and a fresh name from
        	// StoragePaths.newFileName with extension jpg.
        	if (AppUtils.saveJpegAndScan(context, bitmap, StoragePaths.getPhotoDir(context)+ "/" + StoragePaths.newFileName(context, "jpg"))) {
        		AppUtils.showToast(context, context.getString(R.string.save_ok));
        	} else {
        		AppUtils.showToast(context, context.getString(R.string.save_lose));
        	}
        }
    }
}
