/*
 * Failure handler for the followings request. The ResponseMeta is ignored and onDataComplete is
 * its one call, so followingsRequest keeps its offset and the next load resumes from there.
 */
package com.talnotix.mars.ui.find;

import com.talnotix.mars.net.ErrorCallback;
import com.talnotix.mars.api.model.ResponseMeta;

/**
 * On failure, only ends the loading state; loaded items stay.
 */
class FollowingsErrorCallback implements ErrorCallback {
    final UserNearBysActivity activity;

    FollowingsErrorCallback(UserNearBysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ResponseMeta responseMeta) {
        activity.onDataComplete();
    }
}
