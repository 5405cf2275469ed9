/*
 * Turns FeedDetail items into recycled PostCell rows for the SameCitysFeeds screen. That activity
 * serves as the cell host, the comment callback and the holder of the adapter passed to each bound
 * post.
 */
package com.talnotix.mars.ui.find;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talnotix.mars.api.model.FeedDetail;
import com.talnotix.mars.ui.near.PostCell;
import com.talnotix.mars.ui.widget.GenericListAdapter;

class FeedsAdapter extends GenericListAdapter<FeedDetail> {
    final SameCitysFeeds feeds;

    FeedsAdapter(SameCitysFeeds feeds,Context context) {
        super(context);
        this.feeds = feeds;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PostCell cell;

        // A new cell is stored as the row view's tag, so a recycled view hands back the same cell
        // instead of building another one.
        if (convertView == null) {
            cell = new PostCell(feeds.self());
            cell.setActivityHost(feeds);
            convertView = cell.getRootView();
            convertView.setTag(cell);
        } else {
            cell = (PostCell) convertView.getTag();
        }

        // These flags are set on every bind, not only at creation, because a recycled cell may
        // carry another post's state.
        cell.setDetailMode(false);
        cell.setNoProfileClick(false);
        cell.setClickEnabled(true);
        cell.bindPost(getItem(position), feeds.feedAdapter);
        cell.setCommentCallback(feeds);

        return convertView;
    }
}
