/*
 * Saves a post image as a JPEG when the save dialog's single item is picked, then shows a toast
 * with the result.
 */
package com.talnotix.mars.ui.near;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.talnotix.mars.R;
import com.talnotix.mars.helper.AppUtils;
import com.talnotix.mars.helper.StoragePaths;

class SaveImageListener implements DialogInterface.OnClickListener {
    final PostCell cell;
    final Context context;
    final Bitmap bitmap;

    SaveImageListener(PostCell cell, Context context, Bitmap bitmap) {
        this.cell = cell;
        this.context = context;
        this.bitmap = bitmap;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 is the only item showSaveDialog offers.
        if (which == 0) {
            // The file goes into the app's photo directory under a newly built jpg name. The
            // boolean result of saveJpegAndScan picks the success or failure message.
            if (AppUtils.saveJpegAndScan(context, bitmap, StoragePaths.getPhotoDir(context) + "/" + StoragePaths.newFileName(context, "jpg"))) {
                AppUtils.showToast(context, context.getString(R.string.save_ok));
            } else {
                AppUtils.showToast(context, context.getString(R.string.save_lose));
            }
        }
    }
}
