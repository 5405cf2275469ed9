/*
 * On a successful login, the response is read as a ProfileResponse. The phone and password the
 * user typed are stored first, then the profile data goes to the activity's saveUser.
 */
package com.talnotix.mars.ui.login;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.ProfileResponse;

class LoginResponseHandler implements SuccessCallback {
    final LoginActivity activity;
    final String phone;
    final String password;
    
    LoginResponseHandler(LoginActivity activity, String phone, String password) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
    }

	@Override
	public void onSuccess(BaseResponse2 baseModel) {
		ProfileResponse response = (ProfileResponse)baseModel;
		activity.savePhoneAndPassword(phone, password);
		activity.saveUser(response.data);
	}
}
