/*
 * On a failed total ranking request, only onDataComplete runs; rankLoader's offset and the shown
 * ranks stay as they were.
 */
package com.talnotix.mars.ui.user;

import com.talnotix.mars.net.ErrorCallback;
import com.talnotix.mars.api.model.ResponseMeta;

class TotalRankingErrorCallback implements ErrorCallback {
    final RankingFragment fragment;

    TotalRankingErrorCallback(RankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(ResponseMeta meta) {
    	fragment.onDataComplete();
    }
}
