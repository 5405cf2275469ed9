/*
 * When the launch request fails, this handler calls goHome unless BaseApi classifies the response
 * code as a system error. A system error leaves the launcher where it is.
 */
package com.talnotix.mars.ui.login;

import com.talnotix.mars.net.BaseApi;
import com.talnotix.mars.net.ErrorCallback;
import com.talnotix.mars.api.model.ResponseMeta;

class LaunchErrorHandler implements ErrorCallback {
    final LauncherActivity activity;
    
    LaunchErrorHandler(LauncherActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onError(ResponseMeta responseMeta) {
		if(!BaseApi.isSystemError(responseMeta.code)){
			activity.goHome();
		}
	}
}
