/*
 * Success handler for a follow request in UserCenterActivity. It copies the server's relationship
 * value into activity.user, switches the follow icon and label, and shows a toast.
 */
package com.talnotix.mars.ui.user;

import com.talnotix.mars.R;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.RelationshipResponse;
import com.talnotix.mars.helper.AppUtils;
import com.talnotix.mars.net.SuccessCallback;

/**
 * Follow succeeded: the button shows followed and the server's relationship code replaces the local one.
 */
class UserCenterFollowListener implements SuccessCallback {
    final UserCenterActivity activity;

    UserCenterFollowListener(UserCenterActivity a) {
        activity = a;
    }

    @Override
    public void onSuccess(BaseResponse2 response) {
        // The cast assumes the follow request returns a RelationshipResponse.
        activity.user.relationship = ((RelationshipResponse) response).data.relationship;
        activity.followIcon.setImageResource(R.drawable.me_icon_guanzhu_highlight);
        activity.followTxt.setText("已关注");
        AppUtils.showToast(activity.self(), "关注成功");
    }
}
