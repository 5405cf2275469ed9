/*
 * Lets a ChooseLocationActivity request pass a SuccessCallback without acting on the reply; the
 * held activity is never read.
 */
package com.talnotix.mars.ui.near;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;

/** 忽略服务器返回结果 */
class IgnoreResultCallback implements SuccessCallback {
	final ChooseLocationActivity activity;
	
	IgnoreResultCallback(ChooseLocationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(BaseResponse2 data) { }
}
