/*
 * Has a single callback, so a lambda can implement it. Coordinates are relative, not pixels.
 */
package com.talnotix.mars.ui.widget.photoviewutil;

import android.view.View;

/**
 * A tap on a PhotoView, at x and y as fractions (0 to 1) of the view's width and height.
 */
public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
