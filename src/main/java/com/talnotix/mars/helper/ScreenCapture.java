/*
 * Renders the decor view, which holds everything in the window, onto a new canvas. The view must
 * already be laid out, since a zero width or height makes createBitmap throw.
 */
package com.talnotix.mars.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws the activity's whole window into a new bitmap.
 */
public class ScreenCapture {

    public static Bitmap capture(Activity activity) {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
