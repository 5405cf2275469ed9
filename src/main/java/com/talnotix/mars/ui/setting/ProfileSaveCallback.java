/*
 * After a profile update succeeds, shows a success toast on UserInfoChange and posts a new
 * FlagHolder on the default EventBus, so subscribers to that event type are told. The activity
 * stays open.
 */
package com.talnotix.mars.ui.setting;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.helper.AppUtils;
import com.talnotix.mars.helper.FlagHolder;

import de.greenrobot.event.EventBus;

class ProfileSaveCallback implements SuccessCallback {

    final UserInfoChange activity;

    ProfileSaveCallback(UserInfoChange activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse2 response) {
        AppUtils.showToast(activity, "修改成功");
        EventBus.getDefault().post(new FlagHolder());
    }
}
