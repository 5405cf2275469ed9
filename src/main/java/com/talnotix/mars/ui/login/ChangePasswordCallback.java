/*
 * Saves the new password under the "login_password" preference key once the server accepts the
 * change, then shows the update-confirmation toast and closes the activity that started the
 * request.
 */
package com.talnotix.mars.ui.login;

import com.talnotix.mars.R;
import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.helper.AppUtils;
import com.talnotix.mars.helper.PrefsHelper;

class ChangePasswordCallback implements SuccessCallback {
	final ChangePaswdActivity activity;
	final String password;
	
	ChangePasswordCallback(ChangePaswdActivity activity,final String password) {
		this.activity = activity;
		this.password = password;
	}

	@Override
	public void onSuccess(BaseResponse2 baseModel) {
		PrefsHelper.putString(activity.getAppPrefs(), "login_password", password);
		AppUtils.showToast(activity.self(), activity.getResources().getString(R.string.update_ok));
		activity.finish();
	}
}
