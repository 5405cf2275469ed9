/*
 * On a failed feed request, only ends the loading state through onDataComplete; the adapter's
 * items and the stored offset stay as they were.
 */
package com.talnotix.mars.ui.find;

import com.talnotix.mars.net.ErrorCallback;
import com.talnotix.mars.api.model.ResponseMeta;

class FeedsErrorCallback implements ErrorCallback {

    final SameCitysFeeds feeds;

    FeedsErrorCallback(SameCitysFeeds feeds) {
        this.feeds = feeds;
    }

    @Override
    public void onError(ResponseMeta meta) {
        feeds.onDataComplete();
    }
}
