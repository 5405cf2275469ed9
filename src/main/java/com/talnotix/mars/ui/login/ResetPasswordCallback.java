package com.talnotix.mars.ui.login;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.ProfileResponse;

class ResetPasswordCallback implements SuccessCallback {
    final ResetPaswdActivity activity;
    final String phone;
    final String code;

    ResetPasswordCallback(ResetPaswdActivity activity, String phone, String code) {
        this.activity = activity;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void onSuccess(BaseResponse2 result) {
        // The reset request must answer with a ProfileResponse, or this cast fails.
        ProfileResponse response = (ProfileResponse)result;
        // Saves the phone and code from construction as credentials, then the returned user.
        activity.savePhoneAndPassword(phone, code);
        activity.saveUser(response.data);
    }
}
