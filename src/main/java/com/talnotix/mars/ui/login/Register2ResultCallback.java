package com.talnotix.mars.ui.login;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.ProfileResponse;

class Register2ResultCallback implements SuccessCallback {
    final Register2Activity activity;
    final String phone;

    Register2ResultCallback(Register2Activity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onSuccess(BaseResponse2 result) {
        // The request must answer with a ProfileResponse, or this cast fails.
        ProfileResponse response = (ProfileResponse)result;
        // Saves the activity's phone together with the string given at construction, before the
        // user.
        activity.savePhoneAndPassword(activity.phone, phone);
        activity.saveUser(response.data);
    }
}
