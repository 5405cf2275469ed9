/*
 * Applies the fetched own profile: the user goes to UserFragment.showUser first, then to the
 * session state's enterRoom.
 */
package com.talnotix.mars.ui.user;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.ProfileResponse;
import com.talnotix.mars.session.SessionManager;

class OwnProfileCallback implements SuccessCallback {
    final UserFragment fragment;

    OwnProfileCallback(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseResponse2 response) {
        // The cast requires the request to produce a ProfileResponse; anything else throws
        // ClassCastException.
        ProfileResponse pRes = (ProfileResponse) response;
        fragment.showUser(pRes.data.user);
        SessionManager.getInstance().getSessionState().enterRoom(pRes.data.user);
    }
}
