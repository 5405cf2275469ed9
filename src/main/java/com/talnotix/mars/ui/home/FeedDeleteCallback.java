/*
 * Success handler for a feed delete request. It walks the fragment's feed adapter and removes the
 * first item whose id matches the deleted feed.
 */
package com.talnotix.mars.ui.home;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.FeedDetail;

class FeedDeleteCallback implements SuccessCallback {
    final FeedDeleteListener deleteAction;
    final int feedId;

    FeedDeleteCallback(FeedDeleteListener deleteAction, int feedId) {
        this.deleteAction = deleteAction;
        this.feedId = feedId;
    }

    @Override
    public void onSuccess(BaseResponse2 response) {
        for (int i = 0; i < deleteAction.adapter.homeFragment.feedAdapter.getCount(); i++) {
            if (((FeedDetail) deleteAction.adapter.homeFragment.feedAdapter.getItem(i)).id == feedId) {
                deleteAction.adapter.homeFragment.feedAdapter.removeItem(i);
                // Returning right after the removal stops the loop before later indexes shift. If
                // no item matches, the adapter is left as it was.
                return;
            }
        }
    }
}
