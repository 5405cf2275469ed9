/*
 * Handles a successful first registration step by starting Register2Activity from the registration
 * activity with the phone and code given at construction; the response itself is not read.
 */
package com.talnotix.mars.ui.login;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;

class RegisterToRegister2Callback implements SuccessCallback {
    final RegisterActivity activity;
    final String phone;
    final String code;

    RegisterToRegister2Callback(RegisterActivity activity, String phone, String code) {
        this.activity = activity;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void onSuccess(BaseResponse2 result) {
        Register2Activity.start(activity, phone, code);
    }
}
