/*
 * List adapter for the total ranking. It builds one RankingItemView per new row and reuses it
 * through the row view's tag. Each call sets the rank from the position and binds that position's
 * profile.
 */
package com.talnotix.mars.ui.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talnotix.mars.api.model.UserProfile;
import com.talnotix.mars.ui.widget.GenericListAdapter;

class TotalRankingAdapter extends GenericListAdapter<UserProfile> {

    final RankingFragment fragment;

    TotalRankingAdapter(RankingFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankingItemView holder;
        if (convertView == null) {
            // Type 0, so every row shows total reputation.
            holder = new RankingItemView(fragment.getActivity(),0);
            // The fragment receives row clicks. This is set only when a holder is created, and
            // recycled holders keep it.
            holder.setClickHandler(fragment);
            convertView = holder.getRootView();
            convertView.setTag(holder);
        } else {
            holder = (RankingItemView) convertView.getTag();
        }
        // The zero-based position decides the medal: the first three rows get images, the rest
        // show position + 1.
        holder.setRank(position);
        // getItem uses the same position as setRank, so row order equals rank order.
        UserProfile profile = getItem(position);
        holder.bind(profile, fragment.rankAdapter);
        return convertView;
    }
}
