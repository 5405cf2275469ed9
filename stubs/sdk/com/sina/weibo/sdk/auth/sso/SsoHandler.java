// Stand-in for the Weibo SDK's SsoHandler: holds the activity and AuthInfo a sign-in would use.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;

import com.sina.weibo.sdk.auth.AuthInfo;

public class SsoHandler {
    public final Activity activity;
    public final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }
}
