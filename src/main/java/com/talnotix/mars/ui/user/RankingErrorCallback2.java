package com.talnotix.mars.ui.user;

import com.talnotix.mars.net.ErrorCallback;
import com.talnotix.mars.api.model.ResponseMeta;

class RankingErrorCallback2 implements ErrorCallback {
    final RankingFragment fragment;

    RankingErrorCallback2(RankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(ResponseMeta meta) {
    	fragment.onDataComplete();
    }
}
