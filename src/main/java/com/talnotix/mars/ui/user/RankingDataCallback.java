/*
 * Applies one page of daily ranking data to RankingListFragment. It stores the user's own rank and
 * reputation, replaces or appends the list rows, saves the next offset and updates the
 * pull-to-load state before it ends the load.
 */
package com.talnotix.mars.ui.user;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.RankResponse;

class RankingDataCallback implements SuccessCallback {

    final RankingListFragment fragment;
    final boolean refreshing;

    RankingDataCallback(RankingListFragment f, boolean refresh) {
        fragment = f;
        refreshing = refresh;
    }
    @Override
    public void onSuccess(BaseResponse2 response) {
        final RankResponse list = (RankResponse) response;
        fragment.selfRank = list.data.self_rank;
        fragment.setSelfReputation(list.data.self_reputation);
        // On a refresh the old rows are cleared first, so the first page replaces the list and
        // does not append to it.
        if (refreshing) {
            fragment.adapter.clearItems();
        }

        fragment.adapter.addItems(list.data.users.items);
        // The server's offset is saved in the request, so the next non-refresh call to
        // setRefreshing continues after this page.
        fragment.rankRequest.setOffset(list.data.users.offset);
        fragment.updatePullLoad(list.data.users);
        fragment.onDataComplete();
    }
}
