/*
 * Receives Weibo SDK authorization callbacks for the WeiboSharePlatform stored in host;
 * completion, SDK exceptions and cancellation all have empty bodies, so every result is ignored.
 */
package com.talnotix.mars.sns;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboAuthCallback implements WeiboAuthListener {

    final WeiboSharePlatform host;

    WeiboAuthCallback(WeiboSharePlatform weiboSharePlatform) {
        host = weiboSharePlatform;
    }

    @Override
    public void onComplete(Bundle values) {
    }

    @Override
    public void onWeiboException(WeiboException e) {
    }

    @Override
    public void onCancel() {
    }
}
