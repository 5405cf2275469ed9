/*
 * Success handler for a feed list request. On a refresh it clears the list and replaces the ads,
 * then decides whether the map layout or the fetched items show. It then stores the next offset,
 * updates pull-to-load and signals completion. The refresh flag is fixed when the callback is
 * built.
 */
package com.talnotix.mars.ui.home;

import android.view.View;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.FeedListResponse;

class FeedLoadCallback implements SuccessCallback {
    final NearbyFragment homeFragment;
    final boolean refresh;

    FeedLoadCallback(NearbyFragment homeFragment, boolean refresh) {
        this.homeFragment = homeFragment;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(BaseResponse2 r) {
        FeedListResponse response = (FeedListResponse) r;
        if (this.refresh) {
            this.homeFragment.feedAdapter.clearItems();
            this.homeFragment.setAds(response.data.ads);
        }
        if (this.homeFragment.anonymousEnabled) {
            // With anonymity on, samecity equal to 1 shows the map and adds no items. An empty
            // page shows the map only when the list is also empty: for example, an empty later
            // page after 20 loaded rows hides it.
            if (response.data.samecity == 1) {
                this.homeFragment.mapLayout.setVisibility(View.VISIBLE);
            } else if (response.data.feeds.items == null || response.data.feeds.items.size() <= 0) {
                FeedListAdapter feedAdapter = this.homeFragment.feedAdapter;
                if (feedAdapter.getCount() > 0) {
                    this.homeFragment.mapLayout.setVisibility(View.GONE);
                } else {
                    this.homeFragment.mapLayout.setVisibility(View.VISIBLE);
                }
            } else {
                this.homeFragment.mapLayout.setVisibility(View.GONE);
                this.homeFragment.feedAdapter.addItems(response.data.feeds.items);
            }
        } else if (response.data.feeds.items == null || response.data.feeds.items.size() <= 0) {
            this.homeFragment.mapLayout.setVisibility(View.VISIBLE);
        } else {
            this.homeFragment.feedAdapter.addItems(response.data.feeds.items);
        }
        // These steps run after whichever branch was taken. They clear the refreshing flag and
        // save the server's offset for the next page request.
        this.homeFragment.refreshing = false;
        this.homeFragment.feedRequest.setOffset(response.data.feeds.offset);
        this.homeFragment.updatePullLoad(response.data.feeds);
        this.homeFragment.onDataComplete();
    }
}
