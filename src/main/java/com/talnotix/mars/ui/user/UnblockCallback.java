/*
 * After a successful unblock, copies the relationship returned by the server into the viewed user
 * and shows a toast saying the block was lifted.
 */
package com.talnotix.mars.ui.user;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.RelationshipResponse;
import com.talnotix.mars.helper.AppUtils;

class UnblockCallback implements SuccessCallback {
    final UserCenterActivity activity;

    UnblockCallback(UserCenterActivity a) {
        activity = a;
    }

    @Override
    public void onSuccess(BaseResponse2 response) {
        RelationshipResponse rres = (RelationshipResponse) response;
        // showMoreMenu reads this field, so the next menu offers block or unblock according to the
        // server's answer.
        activity.user.relationship = rres.data.relationship;
        AppUtils.showToast(activity.self(), "已解除拉黑");
    }
}
