package com.talnotix.mars.ui.login;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;

class ResetCountdownStarter implements SuccessCallback {
    final ResetPaswdActivity activity;

    ResetCountdownStarter(ResetPaswdActivity activity) {
        this.activity = activity;
    }

    /**
     * The resend countdown starts only after the code request succeeds.
     */
    @Override
    public void onSuccess(BaseResponse2 response2) {
        activity.countDownTimer.start();
    }
}
