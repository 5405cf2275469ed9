/*
 * List adapter that draws each Comment of the PostActivity's list through a PostCommentHolder
 * built with the activity's current feed, then binds it with the feed id and this adapter.
 */
package com.talnotix.mars.ui.near;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talnotix.mars.api.model.Comment;
import com.talnotix.mars.ui.widget.GenericListAdapter;

class CommentAdapter extends GenericListAdapter<Comment> {
	final PostActivity activity;
	
	CommentAdapter(PostActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PostCommentHolder holder = null;
		// A fresh row builds its holder once and keeps it in the view tag; a recycled row fetches
		// that holder back instead of rebuilding it.
		if (convertView == null) {
			holder = new PostCommentHolder(activity.self(), activity.feed);
			convertView = holder.getRootView();
			activity.listView.setOnItemLongClickListener(holder);
			convertView.setTag(holder);
		} else {
			holder = (PostCommentHolder) convertView.getTag();
		}
		holder.bind(getItem(position), activity.feedId, activity.commentAdapter);
		holder.setClickEnabled(true);
		activity.commentAdapter.getItemId(position);
		return convertView;
	}
}
