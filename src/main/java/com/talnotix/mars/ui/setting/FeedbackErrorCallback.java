/*
 * On a failed feedback post, re-enables FeedbackActivity's submit item so the same text can be
 * sent again, and leaves the input untouched.
 */
package com.talnotix.mars.ui.setting;

import com.talnotix.mars.net.ErrorCallback;
import com.talnotix.mars.api.model.ResponseMeta;

class FeedbackErrorCallback implements ErrorCallback {

    final FeedbackActivity activity;

    FeedbackErrorCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ResponseMeta meta) {
        activity.setSubmitEnabled(true);
    }
}
