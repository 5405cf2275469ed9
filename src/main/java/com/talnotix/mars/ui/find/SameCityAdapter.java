/*
 * Turns FeedDetail items into recycled PostCell rows for SameCityTabActivity. That activity acts
 * as the cell host and the comment callback, and through its feedAdapter field it supplies the
 * adapter handed to each bound post.
 */
package com.talnotix.mars.ui.find;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talnotix.mars.api.model.FeedDetail;
import com.talnotix.mars.ui.near.PostCell;
import com.talnotix.mars.ui.widget.GenericListAdapter;

class SameCityAdapter extends GenericListAdapter<FeedDetail> {
    final SameCityTabActivity activity;

    SameCityAdapter(SameCityTabActivity activity,Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PostCell cell;

        // The cell is kept on the row view's tag, so a recycled view reuses it.
        if (convertView == null) {
            cell = new PostCell(activity.self());
            cell.setActivityHost(activity);
            convertView = cell.getRootView();
            convertView.setTag(cell);
        } else {
            cell = (PostCell) convertView.getTag();
        }

        // The display flags are reapplied on each bind because the cell may be reused for another
        // post.
        cell.setDetailMode(false);
        cell.setNoProfileClick(false);
        cell.setClickEnabled(true);
        cell.bindPost(getItem(position), activity.feedAdapter);
        cell.setCommentCallback(activity);

        return convertView;
    }
}
