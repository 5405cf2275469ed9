// Stand-in for the QQ SDK's Tencent: keeps each share the app hands to QQ and answers as QQ would.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Tencent {
    public static final List<Bundle> shared = new ArrayList<>();
    public final String appId;
    private String accessToken, openId;
    private long expiresAt;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }

    /** A given listener hears QQ's success result on the main looper. */
    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        // A copy of params is kept and QQ is never opened, unlike the SDK's shareToQQ.
        shared.add(new Bundle(params));
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onComplete(new JSONObject().put("ret", 0));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
