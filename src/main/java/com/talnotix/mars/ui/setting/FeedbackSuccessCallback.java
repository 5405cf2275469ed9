/*
 * On a successful feedback post, sets RESULT_OK for the caller, re-enables submission, shows a
 * confirmation toast and finishes FeedbackActivity. setResult comes before finish because Android
 * only delivers a result that is set before the activity finishes.
 */
package com.talnotix.mars.ui.setting;

import android.app.Activity;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.helper.AppUtils;

class FeedbackSuccessCallback implements SuccessCallback {

    final FeedbackActivity activity;

    FeedbackSuccessCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse2 response) {
        activity.setResult(Activity.RESULT_OK);
        activity.setSubmitEnabled(true);
        AppUtils.showToast(activity.self(), "您的问题/建议已成功提交，我们将在2个工作日内为您处理，并给予反馈。");
        activity.finish();
    }
}
