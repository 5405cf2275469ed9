/*
 * Handles a successful registration request by reading the result as a profile response and
 * storing the credentials and the returned user on the activity.
 */
package com.talnotix.mars.ui.login;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.ProfileResponse;

class Register2ResultCallback implements SuccessCallback {
    final Register2Activity activity;
    final String password;

    Register2ResultCallback(Register2Activity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onSuccess(BaseResponse2 result) {
        // The cast holds only when the request using this callback answers with a ProfileResponse;
        // any other subtype throws ClassCastException here.
        ProfileResponse response = (ProfileResponse)result;
        // Saves the activity's phone together with the password given at construction, before the
        // user.
        activity.savePhoneAndPassword(activity.phone, password);
        activity.saveUser(response.data);
    }
}
