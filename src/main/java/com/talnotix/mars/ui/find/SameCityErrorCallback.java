/*
 * On a failed request, only ends loading through onDataComplete; the list, the offset and the
 * activity's refreshing flag stay unchanged.
 */
package com.talnotix.mars.ui.find;

import com.talnotix.mars.net.ErrorCallback;
import com.talnotix.mars.api.model.ResponseMeta;

class SameCityErrorCallback implements ErrorCallback {

    final SameCityTabActivity activity;

    SameCityErrorCallback(SameCityTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ResponseMeta meta) {
        activity.onDataComplete();

    }
}
