/*
 * Error handler for a feed load in NearbyFragment. It ignores the error details and makes no other
 * change to the fragment's data.
 */
package com.talnotix.mars.ui.home;

import com.talnotix.mars.net.ErrorCallback;
import com.talnotix.mars.api.model.ResponseMeta;

class FeedLoadErrorCallback implements ErrorCallback {
    final NearbyFragment homeFragment;

    FeedLoadErrorCallback(NearbyFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onError(ResponseMeta err) {
        // Even on error, the fragment still gets onDataComplete.
        homeFragment.onDataComplete();
    }
}
