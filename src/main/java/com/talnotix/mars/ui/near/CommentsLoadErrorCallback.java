/*
 * When loading a post's comments fails, only PostActivity.onDataComplete is called and the error
 * meta is ignored.
 */
package com.talnotix.mars.ui.near;

import com.talnotix.mars.net.ErrorCallback;
import com.talnotix.mars.api.model.ResponseMeta;

class CommentsLoadErrorCallback implements ErrorCallback {
	final PostActivity activity;
	
	CommentsLoadErrorCallback(PostActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onError(ResponseMeta meta) {
		activity.onDataComplete();
	}
}
