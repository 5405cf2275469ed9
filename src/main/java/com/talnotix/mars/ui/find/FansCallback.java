/*
 * Success handler for the fans request. It puts the returned page of users into the activity's
 * nearbyAdapter, which the nearby and followings handlers also fill. It then stores the next
 * offset on fansRequest, hands the whole users page to updatePullLoad, and signals onDataComplete
 * last.
 */
package com.talnotix.mars.ui.find;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.RankResponse;

/**
 * Same as NearbyUsersCallback, but the returned offset goes to fansRequest.
 */
class FansCallback implements SuccessCallback {
    final UserNearBysActivity activity;
    final boolean refresh;

    FansCallback(UserNearBysActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(BaseResponse2 response) {
        // The cast throws ClassCastException unless the request produced a RankResponse.
        RankResponse rankResponse = (RankResponse) response;
        // Refresh replaces the list; otherwise the page is appended.
        if (refresh) {
            activity.nearbyAdapter.clearItems();
        }
        activity.nearbyAdapter.addItems(rankResponse.data.users.items);
        activity.fansRequest.setOffset(rankResponse.data.users.offset);
        activity.updatePullLoad(rankResponse.data.users);
        activity.onDataComplete();
    }
}
