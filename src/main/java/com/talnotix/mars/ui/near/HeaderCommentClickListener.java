/*
 * Handles taps on the header post's comments by making the comment's author the reply target and
 * opening the text keyboard in the activity's input bar.
 */
package com.talnotix.mars.ui.near;

import com.talnotix.mars.api.model.Comment;
import com.talnotix.mars.helper.AppUtils;

class HeaderCommentClickListener implements CommentClickListener {
	final CommentsHeaderView outer;
	
	HeaderCommentClickListener(CommentsHeaderView outer) {
		this.outer = outer;
	}
	
	@Override
	public void onCommentClick(Comment comment, int feedId) {
		if (comment.user != null) {
			outer.activity.setReplyHint(comment.user.id, comment.user.nickname);
		} else {
			outer.activity.setReplyHint(0, null);
		}

		outer.activity.inputBar.requestFocus();
		outer.activity.inputBar.setFaceViewVisible(false);
		outer.activity.inputBar.setKeyBoardBtnVisible(false);
		outer.activity.inputBar.setFaceBtnVisible(true);
		AppUtils.showSoftInput(outer.activity.self(), outer.activity.inputBar.getInputView());
	}
}
