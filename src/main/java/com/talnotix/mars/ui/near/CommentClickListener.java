package com.talnotix.mars.ui.near;

import com.talnotix.mars.api.model.Comment;

/**
 * Called for a tapped comment; feedId is the value given to bindComments, passed back
 * unchanged.
 */
public interface CommentClickListener {
	public void onCommentClick(Comment comment, int feedId);
}
