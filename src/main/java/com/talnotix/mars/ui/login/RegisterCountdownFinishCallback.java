/*
 * Handles a failed verification-code request on the registration screen by stopping the resend
 * countdown, resetting the button text and setting codeRequested.
 */
package com.talnotix.mars.ui.login;

import com.talnotix.mars.net.ErrorCallback;
import com.talnotix.mars.api.model.ResponseMeta;

class RegisterCountdownFinishCallback implements ErrorCallback {
    final RegisterActivity activity;

    RegisterCountdownFinishCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ResponseMeta meta) {
        // countDownTimer can be null, so it is checked before cancelling.
        if (activity.countDownTimer != null) activity.countDownTimer.cancel();
        activity.getCodeButton.setText("获取验证码");
        activity.codeRequested = true;
    }
}
