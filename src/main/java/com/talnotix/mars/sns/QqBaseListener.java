/*
 * Common Tencent SDK listener for QQ. onComplete turns a null or empty JSON result into an auth
 * error and passes any other result to onAuthJson, which subclasses override. SDK errors become
 * auth errors that carry the error detail, and a cancel is ignored.
 */
package com.talnotix.mars.sns;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqBaseListener implements IUiListener {
    final QqSharePlatform platform;

    QqBaseListener(QqSharePlatform platform) {
        this.platform = platform;
    }

    @Override
    public void onComplete(Object o) {
        if (o == null) {
            if (platform.getCallback() != null) {
                platform.getCallback().onAuthError(platform, "返回为空，登录失败");
            }
            return;
        }
        // The cast expects the SDK to deliver a JSONObject; any other type throws
        // ClassCastException here.
        JSONObject json = (JSONObject) o;
        if (json != null && json.length() == 0) {
            if (platform.getCallback() != null) {
                platform.getCallback().onAuthError(platform, "返回为空，登录失败");
            }
            return;
        }

        onAuthJson(json);
    }

    protected void onAuthJson(JSONObject jsonObject) {

    }

    @Override
    public void onError(UiError uiError) {
        if (platform.getCallback() != null) {
            platform.getCallback().onAuthError(platform, "onError: " + uiError.errorDetail);
        }
    }

    @Override
    public void onCancel() {

    }
}
