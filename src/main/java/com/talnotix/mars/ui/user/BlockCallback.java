/*
 * Handles a successful block request for the profile shown in UserCenterActivity. It copies the
 * relationship returned by the server into the activity's user and then shows a toast.
 */
package com.talnotix.mars.ui.user;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.RelationshipResponse;
import com.talnotix.mars.helper.AppUtils;

class BlockCallback implements SuccessCallback {
    final UserCenterActivity activity;

    BlockCallback(UserCenterActivity a) {
        activity = a;
    }

    @Override
    public void onSuccess(BaseResponse2 response) {
        final RelationshipResponse rres = (RelationshipResponse) response;
        // showMoreMenu reads this field, so the next menu shows block or unblock according to the
        // server's answer.
        activity.user.relationship = rres.data.relationship;
        AppUtils.showToast(activity.self(), "已拉黑");
    }
}
