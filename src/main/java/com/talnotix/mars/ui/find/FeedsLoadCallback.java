/*
 * Applies a successful feed page to SameCitysFeeds. A reload first empties the adapter; the page's
 * items are then appended, its offset is saved for the next request, the pull-load state is
 * updated and loading ends.
 */
package com.talnotix.mars.ui.find;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.FeedListResponse;

class FeedsLoadCallback implements SuccessCallback {

    final SameCitysFeeds feeds;
    final boolean reload;

    FeedsLoadCallback(SameCitysFeeds feeds, boolean reload) {
        this.feeds = feeds;
        this.reload = reload;
    }

    @Override
    public void onSuccess(BaseResponse2 response) {
        FeedListResponse resp = (FeedListResponse) response;
        if (reload) {
            feeds.feedAdapter.clearItems();
        }
        feeds.feedAdapter.addItems(resp.data.feeds.items);
        feeds.feedRequest.setOffset(resp.data.feeds.offset);
        feeds.updatePullLoad(resp.data.feeds);
        feeds.onDataComplete();
    }
}
