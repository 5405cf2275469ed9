/*
 * bindComments must run before setContainerVisible or any tap, because it creates the holders and
 * finds the container. Each call rebuilds all five holders from the slot views, hides every slot,
 * then shows one slot per comment in list order. The model given at construction or through
 * setModel is handed to every holder, so it must be set before binding.
 */
package com.talnotix.mars.ui.near;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.talnotix.mars.R;
import com.talnotix.mars.api.model.Comment;
import com.talnotix.mars.api.model.FeedDetail;
import com.talnotix.mars.ui.widget.WidgetBase;

import java.util.List;

/**
 * Shows up to five comments of a feed in fixed item slots and passes taps to the
 * CommentClickListener with the bound feed id.
 */
public class TopCommentsView extends WidgetBase implements View.OnClickListener {

	/**
	 * Slot order is display order: comment i goes to the view with the i-th id.
	 */
	private static final int[] itemViewIds = new int[] {R.id.item1_view, R.id.item2_view, R.id.item3_view, R.id.item4_view, R.id.item5_view};
	
	// model
	private FeedDetail model;
	private List<Comment> comments;
	private int feedId;
	/**
	 * No code shown here changes it, so it stays true and taps are passed on.
	 */
	private boolean clickable = true;
	
	// views
	private PostCommentHolder[] itemViews;
	private LinearLayout topCommentsContainer;
	
	// events
	private CommentClickListener commentClickListener;

	public TopCommentsView(Context context, View rootView, FeedDetail model) {
		super(context, rootView);
		
		this.model = model;
	}
	
	public void setModel(FeedDetail model) {
		this.model = model;
	}
	
	public void setCommentClickListener(CommentClickListener listener) {
		this.commentClickListener = listener;
	}
	
	public void bindComments(List<Comment> comments, int feedId) {
		this.comments = comments;
		this.feedId = feedId;
		
		this.itemViews = new PostCommentHolder[TopCommentsView.itemViewIds.length];
		for (int i = 0; i < this.itemViews.length; i++) {
			this.itemViews[i] = new PostCommentHolder(getContext(), findView(TopCommentsView.itemViewIds[i]), this.model);
			
			this.itemViews[i].getRootView().setVisibility(View.GONE);
			this.itemViews[i].getRootView().setOnClickListener(this);
			this.itemViews[i].setClickEnabled(true);
		}
		
		this.topCommentsContainer = (LinearLayout) findView(R.id.ll_top_comments);
		
		// A null or empty list hides the whole widget. With two comments, slots 0 and 1 show and
		// slots 2 to 4 stay hidden; comments past the fifth are not shown.
		boolean hasData = comments != null && comments.size() > 0;
		getRootView().setVisibility(hasData ? View.VISIBLE : View.GONE);
		if (hasData) {
			for (int i = 0; i < this.itemViews.length; i++) {
				boolean hasComment = i < comments.size();
				this.itemViews[i].getRootView().setVisibility(hasComment ? View.VISIBLE : View.GONE);
				if (hasComment) {
					this.itemViews[i].bind(comments.get(i), feedId, null);
					this.itemViews[i].setClickEnabled(this.clickable);
				}
			}
		}
	}
	
	public void setContainerVisible(boolean visible) {
		this.topCommentsContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (this.clickable) {
			for (int i = 0; i < this.itemViews.length; i++) {
				// The tapped view is matched by identity to its slot, and that slot index picks
				// the comment, so slot order and list order must agree.
				if (v == this.itemViews[i].getRootView()) {
					if (this.commentClickListener != null) {
						this.commentClickListener.onCommentClick(this.comments.get(i), this.feedId);
					}
					break;
				}
			}
		}
	}
}
