/*
 * After a successful unfollow, resets the follow button to its unfollowed icon and label. It then
 * downgrades the stored relationship locally instead of reloading the profile.
 */
package com.talnotix.mars.ui.user;

import com.talnotix.mars.R;
import com.talnotix.mars.api.model.Constants;
import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.helper.AppUtils;

class UnfollowCallback implements SuccessCallback {
    final UserCenterActivity activity;

    UnfollowCallback(UserCenterActivity a) {
        activity = a;
    }

    @Override
    public void onSuccess(BaseResponse2 response) {
        activity.followIcon.setImageResource(R.drawable.me_icon_yiguanzhu);
        activity.followTxt.setText("关注");
        // Following becomes none and friend becomes follower; any other value stays as it is.
        // onClick reads this field to choose between following directly and confirmUnfollow next
        // time.
        switch (activity.user.relationship) {
            case Constants.RELATIONSHIP_FOLLOWING:
                activity.user.relationship = Constants.RELATIONSHIP_NONE;
                break;
            case Constants.RELATIONSHIP_FRIEND:
                activity.user.relationship = Constants.RELATIONSHIP_FOLLOWER;
                break;
        }
        AppUtils.showToast(activity.self(), "解除关注");
    }
}
