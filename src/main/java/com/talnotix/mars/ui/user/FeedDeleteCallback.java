/*
 * After a delete succeeds, removes the post with the deleted id from the fragment's feed adapter,
 * reached through the listener that sent the request.
 */
package com.talnotix.mars.ui.user;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.FeedDetail;

class FeedDeleteCallback implements SuccessCallback {
    final FeedDeleteListener listener;
    final int feedId;

    FeedDeleteCallback(FeedDeleteListener listener, int feedId) {
        this.listener = listener;
        this.feedId = feedId;
    }

    @Override
    public void onSuccess(BaseResponse2 response) {
        // Linear scan by id; only the first match is removed, and nothing changes if no item
        // matches.
        for (int i = 0; i < listener.adapter.fragment.feedAdapter.getCount(); i++) {
            FeedDetail detail = listener.adapter.fragment.feedAdapter.getItem(i);

            if (detail.id == feedId) {
                listener.adapter.fragment.feedAdapter.removeItem(i);
                break;
            }
        }
    }
}
