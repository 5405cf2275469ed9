/*
 * Stores the loaded feed detail on the PostActivity and rebinds its header PostCell with it.
 */
package com.talnotix.mars.ui.near;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.FeedDetailResponse;

class FeedLoadCallback implements SuccessCallback {
	final PostActivity activity;
	
	FeedLoadCallback(PostActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(BaseResponse2 data) {
		FeedDetailResponse response = (FeedDetailResponse) data;
		
		activity.feed = response.data.feed;
		activity.postCell.resizeImage();
		activity.postCell.bindPost(response.data.feed, null);
		// Shows the comments again, which the header turned off when it first built the cell.
		activity.postCell.getCommentsController().setContainerVisible(true);
		activity.postCell.setCommentsVisible(true);
	}
}
