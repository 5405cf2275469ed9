/*
 * List adapter that renders each FeedDetail as a PostCell. It creates the cell once per row view
 * and reuses it through the view's tag.
 */
package com.talnotix.mars.ui.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talnotix.mars.api.model.FeedDetail;
import com.talnotix.mars.ui.near.PostCell;
import com.talnotix.mars.ui.widget.GenericListAdapter;

/**
 * That user's posts for UserCenterActivity; the avatar opens the chat/report menu, not this page again.
 */
class UserListAdapter extends GenericListAdapter<FeedDetail> {
    final UserCenterActivity activity;

    UserListAdapter(UserCenterActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PostCell cell;
        if (convertView == null) {
            cell = new PostCell(activity.self());
            cell.setActivityHost(activity);
            convertView = cell.getRootView();
            convertView.setTag(cell);
        } else {
            cell = (PostCell) convertView.getTag();
        }
        // These flags are reapplied on every bind, not only when the cell is created. A recycled
        // cell therefore always gets list mode, disabled profile clicks and enabled clicks before
        // bindPost.
        cell.setDetailMode(false);
        cell.setNoProfileClick(true);
        cell.setClickEnabled(true);
        cell.bindPost(getItem(position), activity.feedAdapter);
        // The activity handles comment actions for each bound post.
        cell.setCommentCallback(activity);
        return convertView;
    }
}
