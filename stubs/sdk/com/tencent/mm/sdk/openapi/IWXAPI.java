// Stand-in for WeChat's old SDK IWXAPI: keeps each request the app sends to WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class IWXAPI {
    public static final List<BaseReq> sent = new ArrayList<>();
    public final String appId;
    public String registeredAppId;
    private final Context context;

    IWXAPI(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public boolean registerApp(String appId) {
        registeredAppId = appId;
        return true;
    }

    /** WeChat counts as installed when the package com.tencent.mm is. */
    public boolean isWXAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Only keeps the request, whereas the SDK's sendReq opens WeChat with it.
     */
    public boolean sendReq(BaseReq req) {
        sent.add(req);
        return true;
    }
}
