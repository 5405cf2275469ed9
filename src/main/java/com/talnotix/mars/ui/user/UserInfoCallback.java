/*
 * Receives the profile requested by loadUser and passes it to bindUser, which stores it as the
 * activity's user and fills the header. After that, the menu, follow and chat taps respond.
 */
package com.talnotix.mars.ui.user;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.ProfileResponse;

class UserInfoCallback implements SuccessCallback {
    final UserCenterActivity activity;

    UserInfoCallback(UserCenterActivity a) {
        activity = a;
    }

    @Override
    public void onSuccess(BaseResponse2 response) {
        final ProfileResponse pres = (ProfileResponse) response;
        activity.bindUser(pres.data.user);
    }
}
