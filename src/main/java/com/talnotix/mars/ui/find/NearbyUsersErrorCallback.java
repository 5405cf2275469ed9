/*
 * On a failed nearby request, the error meta is not read and only onDataComplete runs.
 * nearbyRequest therefore keeps its last offset, and a later load starts from the same place.
 */
package com.talnotix.mars.ui.find;

import com.talnotix.mars.net.ErrorCallback;
import com.talnotix.mars.api.model.ResponseMeta;

/**
 * On failure, only ends the loading state; loaded items stay.
 */
class NearbyUsersErrorCallback implements ErrorCallback {
    final UserNearBysActivity activity;

    NearbyUsersErrorCallback(UserNearBysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ResponseMeta e) {
        activity.onDataComplete();
    }
}
