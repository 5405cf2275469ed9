/*
 * After the avatar upload succeeds, replaces UserInfoChange.avatarUrl with the URL of the first
 * returned file and then submits the profile. The saved profile therefore carries the uploaded URL
 * rather than the local path.
 */
package com.talnotix.mars.ui.setting;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.FileListResponse;

class AvatarUploadCallback implements SuccessCallback {

    final UserInfoChange activity;

    AvatarUploadCallback(UserInfoChange activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse2 response) {
        FileListResponse uploadResponse = (FileListResponse)response;
        activity.avatarUrl = uploadResponse.data.files.get(0).url;
        activity.submitProfile();
    }
}
