package com.talnotix.mars.ui.login;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;

class ResetCountdownStarter implements SuccessCallback {
    final ResetPaswdActivity activity;

    ResetCountdownStarter(ResetPaswdActivity activity) {
        this.activity = activity;
    }

    /**
     * The resend countdown starts only after the code request succeeds, unless onStop dropped it
     * meanwhile. The countdown now keeps the button disabled, so codeRequested is set again.
     */
    @Override
    public void onSuccess(BaseResponse2 response2) {
        if (activity.countDownTimer != null) activity.countDownTimer.start();
        activity.codeRequested = true;
    }
}
