/*
 * On a failed feed list request, still calls onDataComplete so the fragment leaves its loading
 * state; the error meta is ignored.
 */
package com.talnotix.mars.ui.user;

import com.talnotix.mars.net.ErrorCallback;
import com.talnotix.mars.api.model.ResponseMeta;

class UserErrorCallback implements ErrorCallback {
    final UserFragment fragment;

    UserErrorCallback(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(ResponseMeta meta) {
        fragment.onDataComplete();
    }
}
