/*
 * Success handler for the total ranking request. Besides filling rankAdapter, it pushes the user's
 * own rank, reputation and city to the fragment and to the hosting RankingActivity.
 */
package com.talnotix.mars.ui.user;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.RankResponse;

class TotalRankingCallback implements SuccessCallback {
    final RankingFragment fragment;
    final boolean refresh;

    TotalRankingCallback(RankingFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(BaseResponse2 response) {
    	RankResponse rankResponse = (RankResponse) response;
		// The values are stored through setters and read back from fragment.selfRank and
		// fragment.selfReputation for the activity. The activity must be a RankingActivity, or
		// those casts throw ClassCastException.
		fragment.setSelfRank(rankResponse.data.self_rank);
		fragment.setSelfReputation(rankResponse.data.self_reputation);
		if (rankResponse.data.users.items.size() > 0) {
			// The city label comes from the first ranked user's address; an empty page leaves the
			// previous city.
			fragment.setCityName(rankResponse.data.users.items.get(0).address.label);
		}
		((RankingActivity)fragment.getActivity()).setMyRank(fragment.selfRank);
		((RankingActivity)fragment.getActivity()).setIntegration(fragment.selfReputation);
		// The list is changed only after the header values: refresh clears rankAdapter before the
		// page is added, and the offset is saved on rankLoader for the next page.
		if (refresh) {
			fragment.rankAdapter.clearItems();
		}
		fragment.rankAdapter.addItems(rankResponse.data.users.items);
		fragment.rankLoader.setOffset(rankResponse.data.users.offset);
		fragment.updatePullLoad(rankResponse.data.users);
		fragment.onDataComplete();
    }
}
