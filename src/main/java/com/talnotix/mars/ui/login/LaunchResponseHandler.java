/*
 * Handles the launcher's user lookup by casting the response to UserResponse. A present user is
 * passed to saveUser, and a missing user sends the launcher to goHome instead.
 */
package com.talnotix.mars.ui.login;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.UserResponse;

class LaunchResponseHandler implements SuccessCallback {
    final LauncherActivity activity;
    
    LaunchResponseHandler(LauncherActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onSuccess(BaseResponse2 baseModel) {
		// A different response type arriving here would throw ClassCastException.
		UserResponse userModel = (UserResponse)baseModel;
		if(userModel.data.user != null){
			activity.saveUser(userModel.data.user);
		}else{
			activity.goHome();
		}
	}
}
