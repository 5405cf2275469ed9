/*
 * Handles a non-empty JSON result from a QQ login. It reads the token, its lifetime and the open
 * id, stores them on the platform's Tencent instance, and reports success through the platform's
 * auth callback.
 */
package com.talnotix.mars.sns;

import android.text.TextUtils;

import org.json.JSONObject;

class QqAuthListener extends QqBaseListener {

    QqAuthListener(QqSharePlatform platform) {
        super(platform);
    }

    @Override
    protected void onAuthJson(JSONObject json) {
        try {
            String token = json.getString("access_token");
            String expiration = json.getString("expires_in");
            String openId = json.getString("openid");

            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expiration)
                    && !TextUtils.isEmpty(openId)) {
                platform.tencent.setAccessToken(token, expiration);
                platform.tencent.setOpenId(openId);
                if (platform.tencent.isSessionValid() && platform.getCallback() != null) {
                    // The code treats expires_in as seconds from now and turns it into absolute
                    // epoch seconds. For example, "7776000" read at 1,000,000,000 s gives
                    // 1,007,776,000. A missing key or a non-numeric value throws into the catch
                    // below, so no callback fires.
                    long expires = Long.parseLong(expiration) + System.currentTimeMillis() / 1000;
                    platform.getCallback().onAuthSuccess(platform, token, openId, expires);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
