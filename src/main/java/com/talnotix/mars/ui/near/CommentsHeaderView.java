/*
 * List header widget that inflates the comments header layout and builds the activity's PostCell
 * inside it in detail mode, with its comments hidden and taps on them routed to the reply input.
 * It also hands the comments bar view to the activity. initPostCell runs only after the activity
 * field is set and relies on init having found the header container.
 */
package com.talnotix.mars.ui.near;

import android.content.Context;
import android.widget.LinearLayout;

import com.talnotix.mars.R;
import com.talnotix.mars.ui.widget.WidgetBase;

class CommentsHeaderView extends WidgetBase {
	final PostActivity activity;
	
	private LinearLayout headerContainer;
	
	public CommentsHeaderView(PostActivity activity, Context context) {
		super(context, R.layout.comments_header);
		this.activity = activity;
		// PostCell 需要 activity，而 activity 在父类构造完成后才赋值
		initPostCell();
	}
	
	@Override 
	protected void init() {
		super.init();

		headerContainer = (LinearLayout)findView(R.id.comments_header_container);
	}
	
	private void initPostCell() {
		// 显示PostCell（帖子）
		activity.postCell = new PostCell(getContext());
		activity.postCell.setCommentsVisible(false);
		activity.postCell.setActivityHost(activity);
		activity.postCell.setDetailMode(true);
		activity.postCell.setClickEnabled(true);
		activity.postCell.setNoProfileClick(false);
		// Taps on the post's comments set the reply target in the activity's input bar through
		// HeaderCommentClickListener.
		activity.postCell.setCommentCallback(new HeaderCommentClickListener(this));
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		headerContainer.addView(activity.postCell.getRootView(), params);
		
		// Stored on the activity so CommentsLoadCallback can show or hide it by comment count.
		activity.commentsBar = (LinearLayout)findView(R.id.ll_comments_bar);
	}
}
