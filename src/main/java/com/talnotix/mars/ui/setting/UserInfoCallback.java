/*
 * When the profile loads, binds it into UserInfoChange's views and then saves the same user object
 * to the session state. The local copy then matches what the screen shows.
 */
package com.talnotix.mars.ui.setting;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.ProfileResponse;
import com.talnotix.mars.session.SessionManager;

class UserInfoCallback implements SuccessCallback {
    final UserInfoChange activity;
    UserInfoCallback(UserInfoChange activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(BaseResponse2 response) {
        ProfileResponse profileResponse = (ProfileResponse)response;
        activity.bindUser(profileResponse.data.user);
        //更新本地缓存
        SessionManager.getInstance().getSessionState().saveUser(profileResponse.data.user);
    }
}
