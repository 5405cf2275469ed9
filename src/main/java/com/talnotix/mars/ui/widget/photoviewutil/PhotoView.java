/*
 * Loads network URLs through the parent image view. Any other non-empty string is treated as a
 * local file path, decoded at screen size and reported ready at once. Every touch position is
 * recorded in onTouchEvent, so the click listener can report where the tap happened as fractions
 * of the view size.
 */
package com.talnotix.mars.ui.widget.photoviewutil;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talnotix.mars.helper.ImageUtils;
import com.talnotix.mars.helper.UrlUtils;
import com.talnotix.mars.ui.widget.ImageReadyListener;
import com.talnotix.mars.ui.widget.NetworkImageViewExt;

/**
 * Full-screen photo loaded by URL, or decoded from a local file (a photo not yet uploaded); reports
 * taps with their place and when the image is ready.
 */
public class PhotoView extends NetworkImageViewExt {
    private float touchX;
    private float touchY;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageListener(ImageReadyListener listener) {
        // Writes the inherited field that setImageUrl notifies on the local-file path.
        imageReadyListener = listener;
    }

    @Override
    public void setImageUrl(String url) {
        // Empty or http URLs go to the parent, which handles loading and any ready notification.
        if (TextUtils.isEmpty(url) || UrlUtils.isHttpUrl(url)) {
            super.setImageUrl(url);
            return;
        }
        // The file is decoded down to about the screen's width and height in pixels, which keeps
        // large photos smaller in memory.
        setImageBitmap(ImageUtils.decodeSampledFile(url, getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels));
        if (imageReadyListener != null) {
            imageReadyListener.onImageReady(this);
        }
    }

    public void setOnPhotoTapListener(final OnPhotoTapListener listener) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap at (540, 960) on a 1080×1920 view is reported as (0.5, 0.5).
                listener.onPhotoTap(v, touchX / v.getWidth(), touchY / v.getHeight());
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The point is stored before super handles the event, so the click fired from that
        // handling reads the lift-off position.
        touchX = event.getX();
        touchY = event.getY();
        return super.onTouchEvent(event);
    }
}
