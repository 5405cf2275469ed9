/*
 * List adapter that draws each FeedDetail as a PostCell for the nearby fragment. It reuses cells
 * through the view tag and wires each cell for deletion and, when anonymity is on, for comments.
 */
package com.talnotix.mars.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talnotix.mars.api.model.FeedDetail;
import com.talnotix.mars.ui.near.PostCell;
import com.talnotix.mars.ui.widget.GenericListAdapter;

class FeedListAdapter extends GenericListAdapter<FeedDetail> {
    final NearbyFragment homeFragment;

    FeedListAdapter(NearbyFragment homeFragment, Context c) {
        super(c);
        this.homeFragment = homeFragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PostCell cell;
        View view;
        // A new cell is saved as its root view's tag, so a recycled convertView can hand back its
        // PostCell without building one again.
        if (convertView == null) {
            cell = new PostCell(homeFragment.getActivity());
            cell.setFragmentHost(homeFragment);
            view = cell.getRootView();
            view.setTag(cell);
        } else {
            view = convertView;
            cell = (PostCell) convertView.getTag();
        }
        // Every setting is applied again on each call, because a recycled cell still carries state
        // from the row it showed before.
        cell.setDetailMode(false);
        cell.bindPost(getItem(position), homeFragment.feedAdapter);
        cell.setClickEnabled(homeFragment.anonymousEnabled);
        cell.setNoProfileClick(false);
        cell.setListener(new FeedDeleteListener(this));
        if (homeFragment.anonymousEnabled) {
            cell.setCommentCallback(homeFragment);
        }
        return view;
    }
}
