/*
 * On a failed blocked-user load, only ends BlockActivity's loading state, while the loaded items
 * and the request offset stay as they were.
 */
package com.talnotix.mars.ui.setting;

import com.talnotix.mars.net.ErrorCallback;
import com.talnotix.mars.api.model.ResponseMeta;

class BlockRetryCallback implements ErrorCallback {

    final BlockActivity activity;

    BlockRetryCallback(BlockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ResponseMeta meta) {
        activity.onDataComplete();
    }
}
