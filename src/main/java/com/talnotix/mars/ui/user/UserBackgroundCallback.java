/*
 * After a background update succeeds, loads the returned user's bgimg into the fragment's
 * background image, with the "axl" format suffix appended.
 */
package com.talnotix.mars.ui.user;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.ProfileResponse;
import com.talnotix.mars.helper.ImageLoaderHelper;
import com.talnotix.mars.helper.UrlUtils;

class UserBackgroundCallback implements SuccessCallback {
    final UserFragment fragment;

    UserBackgroundCallback(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseResponse2 response) {
        ProfileResponse profileResponse = (ProfileResponse) response;
        // The URL comes from the server's profile response, not from the path that was sent.
        String bgUrl = profileResponse.data.user.bgimg;
        ImageLoaderHelper.getImageLoader().displayImage(UrlUtils.appendFormatSuffix(bgUrl,"axl"), fragment.bgImage);
    }
}
