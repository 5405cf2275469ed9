// Stand-in for WeChat's old SDK (com.tencent.mm.sdk) WXAPIFactory: makes the IWXAPI for an app id.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    /**
     * checkSignature is ignored here, whereas the SDK uses it to check the WeChat client's
     * signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI(context, appId);
    }
}
