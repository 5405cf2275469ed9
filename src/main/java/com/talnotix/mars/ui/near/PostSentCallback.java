/*
 * After a comment is sent, it starts a refresh, bumps the post's comment count, scrolls to the end
 * of the comments, and clears the reply target and input text.
 */
package com.talnotix.mars.ui.near;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;

class PostSentCallback implements SuccessCallback {
	final PostActivity activity;
	
	PostSentCallback(PostActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(BaseResponse2 data) {
		activity.setRefreshing(true);
		// 更新评论数显示
		activity.postCell.incrementCommentCount();

		activity.scrollToPositionDelayed(activity.commentAdapter.getCount(), 0);
		// 清空回复要素
		activity.setReplyHint(0, null);

		activity.inputBar.getInputView().setText("");
	}
}
