/*
 * Applies one page of feeds to the fragment: it clears on refresh, toggles the empty-state layout,
 * appends the items, stores the next offset and ends the loading state.
 */
package com.talnotix.mars.ui.user;

import android.view.View;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.FeedListResponse;

class FeedListCallback implements SuccessCallback {
    final UserFragment fragment;
    final boolean refresh;

    FeedListCallback(UserFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(BaseResponse2 response) {
        FeedListResponse listResponse = (FeedListResponse) response;
        // Clearing first means a refresh that returns no items sees a count of 0 below, so the
        // empty layout is shown.
        if (refresh) {
            fragment.feedAdapter.clearItems();
        }
        if (listResponse.data.feeds.items != null && listResponse.data.feeds.items.size() > 0) {
            fragment.noFeedLayout.setVisibility(View.GONE);
        }else if (fragment.feedAdapter.getCount() == 0){
        	fragment.noFeedLayout.setVisibility(View.VISIBLE);
        }
        // Items are added even when null or empty; the branch above only decides visibility.
        fragment.feedAdapter.addItems(listResponse.data.feeds.items);
        fragment.feedLoader.setOffset(listResponse.data.feeds.offset);
        fragment.updatePullLoad(listResponse.data.feeds);
        fragment.onDataComplete();
    }
}
