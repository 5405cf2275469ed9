/*
 * On a successful publish, it returns the new feed as JSON under "feed" in the result intent,
 * shows a toast, closes the screen and posts an enabled FlagHolder on the default EventBus.
 */
package com.talnotix.mars.ui.near;

import android.content.Intent;

import com.google.gson.Gson;
import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.FeedResponse;
import com.talnotix.mars.helper.AppUtils;
import com.talnotix.mars.helper.FlagHolder;

import de.greenrobot.event.EventBus;

class PublishSuccessCallback implements SuccessCallback {
	final PostPublishActivity activity;
	
	PublishSuccessCallback(PostPublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(BaseResponse2 data) {
		FeedResponse response = (FeedResponse) data;

		Intent result = new Intent();
		// The extra is left out when the server returns no feed, but RESULT_OK is still set.
		if (response.data.feed != null) {
			result.putExtra("feed", new Gson().toJson(response.data.feed));
		}
		activity.setResult(android.app.Activity.RESULT_OK, result);
		
		AppUtils.showToast(activity.self(), "发布成功！");
		activity.finish();
		
		final FlagHolder flag = new FlagHolder();
		flag.enabled = true;
		EventBus.getDefault().post(flag);
	}
}
