/*
 * Applies a successful feed page to SameCityTabActivity. A reload clears the adapter before the
 * items are appended, and the response offset becomes the start of the next request.
 */
package com.talnotix.mars.ui.find;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.FeedListResponse;

class SameCityLoadCallback implements SuccessCallback {

    final SameCityTabActivity activity;
    final boolean reload;

    SameCityLoadCallback(SameCityTabActivity activity, boolean reload) {
        this.activity = activity;
        this.reload = reload;
    }

    @Override
    public void onSuccess(BaseResponse2 response) {
        FeedListResponse resp = (FeedListResponse) response;

        if (reload) {
            activity.feedAdapter.clearItems();

        }
        activity.feedAdapter.addItems(resp.data.feeds.items);
        // Clearing refreshing here makes later requests send refresh 1 again, until a tab click
        // sets it back to true.
        activity.refreshing = false;
        activity.feedRequest.setOffset(resp.data.feeds.offset);
        activity.updatePullLoad(resp.data.feeds);
        activity.onDataComplete();

    }


}
