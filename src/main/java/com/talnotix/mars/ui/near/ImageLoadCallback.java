/*
 * First step of sharing a photo post. Once the "as" variant of the photo loads, its bitmap is kept
 * on the cell and the "fl" variant is requested next. On error the loading indicator is hidden and
 * the share dialog opens without images.
 */
package com.talnotix.mars.ui.near;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.talnotix.mars.helper.UrlUtils;
import com.talnotix.mars.common.ImageLoaderManager;

class ImageLoadCallback implements ImageLoader.ImageListener {
    final PostCell cell;

    ImageLoadCallback(PostCell cell) {
        this.cell = cell;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Volley may call onResponse with a null bitmap when the image is not yet available, so
        // the second request starts only once a bitmap has arrived.
        if (response.getBitmap() != null) {
            cell.cachedBitmap = response.getBitmap();
            ImageLoaderManager.getInstance().getImageLoader().get(UrlUtils.appendFormatSuffix(cell.post.photo, "fl"), new FullImageLoadCallback(this));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        cell.hideLoading();
        cell.showShareDialog(null, null);
    }
}
