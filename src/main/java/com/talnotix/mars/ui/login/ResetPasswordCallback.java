/*
 * Handles a successful password-reset request by reading the result as a profile response, then
 * storing the phone and password given at construction and the returned user on the reset
 * activity.
 */
package com.talnotix.mars.ui.login;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.ProfileResponse;

class ResetPasswordCallback implements SuccessCallback {
    final ResetPaswdActivity activity;
    final String phone;
    final String password;

    ResetPasswordCallback(ResetPaswdActivity activity, String phone, String password) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void onSuccess(BaseResponse2 result) {
        // The cast holds only when the request answers with a ProfileResponse; any other subtype
        // throws ClassCastException.
        ProfileResponse response = (ProfileResponse)result;
        // Saves the phone and password from construction as credentials, then the returned user.
        activity.savePhoneAndPassword(phone, password);
        activity.saveUser(response.data);
    }
}
