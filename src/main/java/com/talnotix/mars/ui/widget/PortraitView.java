/*
 * Fixes the corner mode to a circle and offers three ways to set the picture, only the URL one
 * going through the loader.
 */
package com.talnotix.mars.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.talnotix.mars.api.model.User;

/**
 * Round avatar. URLs load cut to a circle; bitmaps and resources are shown as given.
 */
public class PortraitView extends NetworkImageViewExt {

    public PortraitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // -1 selects a circle in NetworkImageViewExt's listener; it applies to URL loads only.
        cornerRadius = -1;
    }

    public void setAvatar(User user) {
        // user must not be null; an empty avatar URL falls back to the default image.
        setImageUrl(user.avatar);
    }

    public void setImageDataSource(String url) {
        setImageUrl(url);
    }

    public void setImageDataSource(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public void setImageDataSource(int resId) {
        setImageResource(resId);
    }
}
