/*
 * Success handler for a comment list request: it replaces or extends the adapter's comments, shows
 * the comments bar only when comments came back, signals completion, and then opens a one-time
 * reply to a preset user.
 */
package com.talnotix.mars.ui.near;

import android.view.View;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.CommentListResponse;
import com.talnotix.mars.helper.AppUtils;

class CommentsLoadCallback implements SuccessCallback {
	final PostActivity activity;
	final boolean clearFirst;
	
	CommentsLoadCallback(PostActivity activity, boolean clearFirst) {
		this.activity = activity;
		this.clearFirst = clearFirst;
	}
	
	@Override
	public void onSuccess(BaseResponse2 data) {
		CommentListResponse response = (CommentListResponse) data;
		
		// With clearFirst set, old items are dropped, so this page replaces the list instead of
		// extending it.
		if (clearFirst) {
			activity.commentAdapter.clearItems();
		}
		activity.commentAdapter.addItems(response.data.comments);
		
		if (response.data.comments != null && response.data.comments.size() > 0) {
			activity.commentsBar.setVisibility(View.VISIBLE);
		} else {
			activity.commentsBar.setVisibility(View.GONE);
		}
		activity.onDataComplete();;
		
		// 自动回复指定用户
		if (activity.atId != 0) {
			activity.setReplyHint(activity.atId, activity.atName);
			
			activity.inputBar.requestFocus();
			AppUtils.showSoftInput(activity.self(), activity.inputBar.getInputView());
			activity.scrollToBottomDelayed();
			// Reset so the automatic reply fires only once, not on every later page.
			activity.atId = 0;
		}
	}
}
