/*
 * After an upload succeeds, it stores the first returned file's URL as the activity's photo path
 * and then submits the post, so submit can read that path.
 */
package com.talnotix.mars.ui.near;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.FileListResponse;

class UploadResultCallback implements SuccessCallback {
	final PostPublishActivity activity;
	
	UploadResultCallback(PostPublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(BaseResponse2 data) {
		FileListResponse response = (FileListResponse) data;
		activity.photoPath = response.data.files.get(0).url;
		activity.submit();
	}
}
