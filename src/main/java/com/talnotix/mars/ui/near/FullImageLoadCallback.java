/*
 * Second stage of a share load for the cell reached through outer. A loaded bitmap goes to
 * showShareDialog as the first argument, with outer.cell.cachedBitmap as the second. Both paths
 * hide the loading indicator first.
 */
package com.talnotix.mars.ui.near;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Second stage of the share load, using the "fl" image as the main picture.
 */
class FullImageLoadCallback implements ImageLoader.ImageListener {
    final ImageLoadCallback outer;

    FullImageLoadCallback(ImageLoadCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Skips Volley's immediate null-bitmap response.
        if (response.getBitmap() != null) {
            // Loading is hidden only here or on error, so it stays up through the immediate null
            // response.
            outer.cell.hideLoading();
            outer.cell.showShareDialog(response.getBitmap(), outer.cell.cachedBitmap);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        outer.cell.hideLoading();
        // If the full image fails, sharing keeps the thumbnail from the first stage.
        outer.cell.showShareDialog(null, outer.cell.cachedBitmap);
    }
}
