/*
 * Error handler for the viewed user's feed request; like UserFeedsCallback after success, it ends
 * with onDataComplete so the load cycle finishes.
 */
package com.talnotix.mars.ui.user;

import com.talnotix.mars.net.ErrorCallback;
import com.talnotix.mars.api.model.ResponseMeta;

class FeedErrorCallback implements ErrorCallback {
    final UserCenterActivity activity;

    FeedErrorCallback(UserCenterActivity a) {
        activity = a;
    }

    @Override
    public void onError(ResponseMeta meta) {
        activity.onDataComplete();
    }
}
