/*
 * Post-cell action handler that sends a DELETE request for the tapped post's id. It hands that id
 * to FeedDeleteCallback, so the matching row leaves the list only after the server reports
 * success.
 */
package com.talnotix.mars.ui.home;

import com.talnotix.mars.api.model.DeleteFeedRequest;
import com.talnotix.mars.api.model.FeedDetail;
import com.talnotix.mars.ui.near.PostCell;
import com.talnotix.mars.ui.near.PostCellListener;

class FeedDeleteListener implements PostCellListener {
    final FeedListAdapter adapter;

    FeedDeleteListener(FeedListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPostAction(PostCell header, FeedDetail detail) {
        // The id is read here and captured by the callback, so a later change to detail does not
        // affect which row is removed.
        int id = detail.id;
        DeleteFeedRequest request = new DeleteFeedRequest();
        request.setFeedId(id);
        request.delete(this.adapter.homeFragment.getActivity(), new FeedDeleteCallback(this, id), null, this.adapter.homeFragment.getFragmentName());
    }
}
