/*
 * Turns a post cell's action into a DELETE request for that post; FeedDeleteCallback removes it
 * from the list on success, and no error callback is passed.
 */
package com.talnotix.mars.ui.user;

import com.talnotix.mars.api.model.DeleteFeedRequest;
import com.talnotix.mars.api.model.FeedDetail;
import com.talnotix.mars.ui.near.PostCell;
import com.talnotix.mars.ui.near.PostCellListener;

class FeedDeleteListener implements PostCellListener {
    final UserFeedAdapter adapter;

    FeedDeleteListener(UserFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPostAction(PostCell view, FeedDetail detail) {
        // The id is captured so the callback matches by id, not by a list position that may have
        // shifted meanwhile.
        int feedId = detail.id;
        DeleteFeedRequest deleteRequest = new DeleteFeedRequest();
        deleteRequest.setFeedId(feedId);
        deleteRequest.delete(adapter.fragment.getActivity(), new FeedDeleteCallback(this, feedId), null, adapter.fragment.getFragmentName());
    }
}
