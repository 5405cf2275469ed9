/*
 * Base class for the share platforms. It holds the context it is given, optional auth and share
 * callbacks, and the WeChat and Weibo package names. Every shown caller checks a callback for null
 * before using it.
 */
package com.talnotix.mars.sns;

import android.content.Context;

public abstract class SharePlatform {
    private Context context;
    private String platformName;
    private ShareAuthCallback callback;
    private ShareCallback listener;
    public String wechatPackage = "com.tencent.mm";
    public String weiboPackage = "com.sina.weibo";

    public SharePlatform(Context context, String platformName) {
        this.context = context;
        this.platformName = platformName;
    }

    public Context getContext() {
        return context;
    }

    public ShareAuthCallback getCallback() {
        return callback;
    }

    public ShareCallback getListener() {
        return listener;
    }
}
