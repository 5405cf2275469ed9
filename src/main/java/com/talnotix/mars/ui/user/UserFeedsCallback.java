/*
 * Applies one page of the viewed user's feed. On a refresh it clears the adapter first. It then
 * sets the empty-state views, appends the items, saves the next offset and updates pull-to-load
 * before it ends the load.
 */
package com.talnotix.mars.ui.user;

import android.view.View;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.FeedListResponse;

class UserFeedsCallback implements SuccessCallback {
    final UserCenterActivity activity;
    final boolean refreshing;

    UserFeedsCallback(UserCenterActivity a, boolean refresh) {
        activity = a;
        refreshing = refresh;
    }

    @Override
    public void onSuccess(BaseResponse2 response) {
        final FeedListResponse list = (FeedListResponse)response;
        if (refreshing) {
            activity.feedAdapter.clearItems();  // clear posts
        }

        // A non-empty page hides both empty views. An empty page shows noDataLayout only when the
        // list holds nothing, for example after a refresh cleared it. An empty load-more page onto
        // existing posts leaves the views as they were.
        if (list.data.feeds.items != null && list.data.feeds.items.size() > 0) {
            activity.noFeedLayout.setVisibility(View.GONE);
            activity.noDataLayout.setVisibility(View.GONE);
        } else if (activity.feedAdapter.getCount() == 0) {
            activity.noFeedLayout.setVisibility(View.GONE);
            activity.noDataLayout.setVisibility(View.VISIBLE);
        }

        activity.feedAdapter.addItems(list.data.feeds.items);
        // The stored offset drives the next non-refresh request in setRefreshing.
        activity.feedRequest.setOffset(list.data.feeds.offset);
        activity.updatePullLoad(list.data.feeds);

        activity.onDataComplete();
    }
}
