package com.talnotix.mars.sns;

import android.text.TextUtils;

import org.json.JSONObject;

class QqAuthListener extends QqBaseListener {

    final QqSharePlatform platform2;

    QqAuthListener(QqSharePlatform platform) {
        super(platform);
        this.platform2 = platform;
    }

    @Override
    protected void onAuthJson(JSONObject json) {
        try {
            String token = json.getString("access_token");
            String expiration = json.getString("expires_in");
            String openId = json.getString("openid");

            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expiration)
                    && !TextUtils.isEmpty(openId)) {
                platform2.tencent.setAccessToken(token, expiration);
                platform2.tencent.setOpenId(openId);
                if (platform2.tencent.isSessionValid() && platform2.getCallback() != null) {
                    long expires = Long.parseLong(expiration) + System.currentTimeMillis() / 1000;
                    platform2.getCallback().onAuthSuccess(platform2, token, openId, expires);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
