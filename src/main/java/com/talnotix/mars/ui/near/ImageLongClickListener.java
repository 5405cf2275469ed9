/*
 * Long-press handler for the post image, attached in detail mode: after a short vibration it
 * offers to save the bitmap being shown.
 */
package com.talnotix.mars.ui.near;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.talnotix.mars.helper.VibrationHelper;

class ImageLongClickListener implements View.OnLongClickListener {
    final PostCell cell;

    ImageLongClickListener(PostCell cell) {
        this.cell = cell;
    }

    @Override
    public boolean onLongClick(View v) {
        VibrationHelper.vibrate(cell.getContext(), 30L);

        // Assumes the view is an ImageView whose drawable is a BitmapDrawable; any other drawable
        // makes the cast throw.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView)v).getDrawable()).getBitmap();

        cell.showSaveDialog(cell.getContext(), bitmap);
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
