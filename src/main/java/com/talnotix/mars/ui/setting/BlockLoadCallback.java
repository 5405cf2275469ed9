/*
 * Applies one page of blocked users to BlockActivity. On a refresh it clears the adapter first. It
 * then sets the empty text, appends the items and stores the returned offset on the shared request
 * for the next page. Last, it updates the pull-to-load state and ends the loading state.
 */
package com.talnotix.mars.ui.setting;

import android.view.View;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.RankResponse;

class BlockLoadCallback implements SuccessCallback {

    final BlockActivity activity;
    final boolean refresh;

    BlockLoadCallback(BlockActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(BaseResponse2 response) {
        RankResponse blockResponse = (RankResponse)response;
        if (refresh){
            // Clearing before the count check below means a refresh judges emptiness by this page
            // alone.
            activity.adapter.clearItems();
        }

        // The empty text shows only while the list stays empty: no earlier items and none on this
        // page.
        if (activity.adapter.getCount()>0 || blockResponse.data.users.items!=null && blockResponse.data.users.items.size()>0){
            activity.emptyView.setVisibility(View.GONE);
        }
        else{
            activity.emptyView.setVisibility(View.VISIBLE);
        }
        activity.adapter.addItems(blockResponse.data.users.items);
        // The next load-more request continues from this offset.
        activity.blockRequest.setOffset(blockResponse.data.users.offset);
        activity.updatePullLoad(blockResponse.data.users);
        activity.onDataComplete();
    }
}
