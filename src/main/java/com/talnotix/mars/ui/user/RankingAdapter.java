/*
 * List adapter for the daily ranking. Each row is a RankingItemView bound to one UserProfile, with
 * the owning fragment as click handler and as source of the adapter passed to bind.
 */
package com.talnotix.mars.ui.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talnotix.mars.api.model.UserProfile;
import com.talnotix.mars.ui.widget.GenericListAdapter;

class RankingAdapter extends GenericListAdapter<UserProfile> {
    final RankingListFragment fragment;

    RankingAdapter(RankingListFragment f, Context context) {
        super(context);
        fragment = f;
    }

    @Override
    public View getView(int i, View reuse, ViewGroup container) {
        RankingItemView v;
        // View recycling: on creation the RankingItemView is stored as its root view's tag and
        // read back on reuse. This way setClickHandler runs once per row view, not once per bind.
        if (reuse == null) {
            v = new RankingItemView(fragment.getActivity(), 1);
            v.setClickHandler(fragment);
            reuse = v.getRootView();
            reuse.setTag(v);
        } else {
            v = (RankingItemView) reuse.getTag();
        }

        // The rank shown comes from the row position i, not from the profile, so it relies on the
        // adapter holding items in ranking order.
        v.setRank(i);
        v.bind(this.getItem(i), fragment.adapter);
        return reuse;
    }
}
