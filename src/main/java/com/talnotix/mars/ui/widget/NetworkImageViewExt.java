/*
 * Keeps at most one pending Volley request in request. setImageUrl cancels that request, then
 * either sets the default resource for an empty URL or starts a new load whose
 * NetworkImageListener reads this view's package-level settings. onMeasure can also override the
 * height from ratio.
 */
package com.talnotix.mars.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.talnotix.mars.common.ImageLoaderManager;

/**
 * ImageView loading its image by URL through the app's Volley ImageLoader. NetworkImageListener
 * applies cornerRadius (-1 circle, -2 radius 4, other non-zero values that radius) and blur, and
 * shows defaultImageResId while loading and errorImageResId on failure. A ratio above 0 makes the
 * height ratio times the width.
 */
public class NetworkImageViewExt extends ImageView {
    protected ImageReadyListener imageReadyListener;
    BitmapLoadedListener bitmapLoadedListener;
    /**
     * Read by NetworkImageListener; subclasses such as PortraitView set it in their constructor.
     */
    int cornerRadius;
    boolean blurEnabled;
    int defaultImageResId;
    int errorImageResId;
    private float ratio;
    private ImageLoader.ImageContainer request;

    public NetworkImageViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Cancels the previous load, so a reused row never shows the image of an older URL.
     */
    public void setImageUrl(String url) {
        if (request != null) {
            request.cancelRequest();
            request = null;
        }
        // For a null or empty URL, no request is made and defaultImageResId is shown.
        if (TextUtils.isEmpty(url)) {
            setImageResource(defaultImageResId);
            return;
        }
        // The container is kept so the next setImageUrl can cancel this load.
        request = ImageLoaderManager.getInstance().getImageLoader().get(url, new NetworkImageListener(this, false));
    }

    public void setDefaultImageResId(int resId) {
        defaultImageResId = resId;
    }

    public void setBlur(boolean blur) {
        blurEnabled = blur;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // requestLayout is needed because the ratio only takes effect in the next onMeasure.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A ratio of 0, the default, keeps the normal measured height. A width of 300 with ratio
        // 0.75 gives a height of 225, with the product truncated to int.
        if (ratio > 0) {
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * ratio));
        }
    }
}
