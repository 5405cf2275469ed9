/*
 * Adapter for the user's own posts. Each row is a PostCell reused through the view tag, shown in
 * list mode and deletable. FeedDeleteListener handles the delete action and the fragment handles
 * comment clicks.
 */
package com.talnotix.mars.ui.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talnotix.mars.api.model.FeedDetail;
import com.talnotix.mars.ui.near.PostCell;
import com.talnotix.mars.ui.widget.GenericListAdapter;

class UserFeedAdapter extends GenericListAdapter<FeedDetail> {

	final UserFragment fragment;

	UserFeedAdapter(UserFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PostCell holder;
		// A cell is built only when no view is recycled; storing it as the tag lets later calls
		// rebind it.
		if (convertView == null) {
			holder = new PostCell(fragment.getActivity());
			holder.setFragmentHost(fragment);
			convertView = holder.getRootView();
			convertView.setTag(holder);
		} else {
			holder = (PostCell) convertView.getTag();
		}
		// Mode, click, delete and listener settings are reapplied on every call, so a recycled
		// cell never keeps another row's setup.
		holder.setDetailMode(false);
		holder.setClickEnabled(true);
		FeedDetail detail = getItem(position);
		holder.bindPost(detail, fragment.feedAdapter);
		holder.setCanDelete(true);
		holder.setListener(new FeedDeleteListener(this));
		holder.setCommentCallback(fragment);
		return convertView;
	}
}
