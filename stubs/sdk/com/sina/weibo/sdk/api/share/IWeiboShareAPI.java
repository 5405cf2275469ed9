// Stand-in for the Weibo SDK's IWeiboShareAPI: keeps each request the app sends and answers as Weibo would.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.ArrayList;
import java.util.List;

public class IWeiboShareAPI {
    public static final List<BaseRequest> sent = new ArrayList<>();
    public final String appKey;
    public boolean registered;
    private final Context context;

    IWeiboShareAPI(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    public boolean registerApp() {
        registered = true;
        return true;
    }

    public boolean isWeiboAppSupportAPI() {
        return getWeiboAppSupportAPI() >= 0;
    }

    /** The Weibo client counts as present when the package com.sina.weibo is installed. */
    public int getWeiboAppSupportAPI() {
        try {
            return context.getPackageManager().getPackageInfo("com.sina.weibo", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /**
     * Only keeps the request and answers nothing, whereas the SDK hands it to the Weibo client,
     * which later answers through IWeiboHandler.Response.
     */
    public boolean sendRequest(Activity activity, BaseRequest request) {
        sent.add(request);
        return true;
    }

    /** Without the client the share goes the web way; its sign-in listener hears success with no account in it. */
    public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token,
                               final WeiboAuthListener listener) {
        sent.add(request);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(new Bundle());
            }
        });
        return true;
    }
}
