/*
 * On a failed ranking request it only calls onDataComplete, which ends the fragment's load cycle;
 * the rank, reputation and rows stay as they were.
 */
package com.talnotix.mars.ui.user;

import com.talnotix.mars.net.ErrorCallback;
import com.talnotix.mars.api.model.ResponseMeta;

class RankingErrorCallback implements ErrorCallback {
    final RankingListFragment fragment;

    RankingErrorCallback(RankingListFragment f) {
        fragment = f;
    }
    @Override
    public void onError(ResponseMeta meta) {
        fragment.onDataComplete();
    }
}
