/*
 * Handles a successful push-config response. It stores the config in the session state, broadcasts
 * the connect action with the config's websocket_url, and then has HomeActivity upload the push
 * token using the same response.
 */
package com.talnotix.mars.ui.home;

import android.content.Intent;

import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.PushConfigResponse;
import com.talnotix.mars.session.SessionManager;

/**
 * WebSocket 连接监听
 */
class HomeWebSocketListener implements com.talnotix.mars.net.SuccessCallback {
    final HomeActivity activity;

    HomeWebSocketListener(HomeActivity homeactivity){
        activity=homeactivity;
    }
    public void onSuccess(BaseResponse2 response)
    {
        PushConfigResponse pushConfigResponse = (PushConfigResponse) response;
        // The config is stored first, so the session holds it before the connect broadcast goes
        // out.
        SessionManager.getInstance().getSessionState().setPushConfig(pushConfigResponse.data);

        //推送消息
        Intent serviceIntent = new Intent("com.talnotix.mars.websocket.action.connect");
        serviceIntent.putExtra("connect_url", pushConfigResponse.data.websocket_url);
        activity.sendBroadcast(serviceIntent);

        activity.uploadPushToken(pushConfigResponse);
    }
}
