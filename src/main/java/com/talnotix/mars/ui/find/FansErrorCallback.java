/*
 * Error handler paired with FansCallback. It ignores the ResponseMeta and leaves fansRequest's
 * offset untouched, so a retry starts from the same offset.
 */
package com.talnotix.mars.ui.find;

import com.talnotix.mars.net.ErrorCallback;
import com.talnotix.mars.api.model.ResponseMeta;

/**
 * On failure, only ends the loading state; loaded items stay.
 */
class FansErrorCallback implements ErrorCallback {
    final UserNearBysActivity activity;

    FansErrorCallback(UserNearBysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ResponseMeta responseMeta) {
        activity.onDataComplete();
    }
}
