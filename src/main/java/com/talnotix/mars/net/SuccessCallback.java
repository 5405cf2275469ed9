/*
 * Receives the parsed reply when meta.code equals HTTP_OK.
 */
package com.talnotix.mars.net;

import com.talnotix.mars.api.model.BaseResponse2;

public interface SuccessCallback {
    void onSuccess(BaseResponse2 br);
}
