package com.talnotix.mars.ui.near;

import com.talnotix.mars.net.ErrorCallback;
import com.talnotix.mars.api.model.ResponseMeta;

class AdEventCallback implements ErrorCallback {
	final PostActivity activity;
	
	AdEventCallback(PostActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onError(ResponseMeta meta) {
		activity.onDataComplete();
	}
}
