/*
 * Receives broadcasts that carry a pushed message as JSON and parses it with Gson. When the
 * message has a non-empty u field, it wraps the message in a DialogHolder and posts it on the
 * default EventBus for subscribers.
 */
package com.talnotix.mars.ui.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnotix.mars.api.model.PushMessageWrapper;
import com.talnotix.mars.helper.DialogHolder;

import de.greenrobot.event.EventBus;

public class MsgReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        // Broadcasts with any other action are ignored.
        if(action.equals("com.talnotix.mars.websocket.action.receive")){
            String json = intent.getStringExtra("receive_msg");
            // A missing or empty extra skips parsing.
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                PushMessageWrapper pushMessageWrapper = gson.fromJson(json, PushMessageWrapper.class);
                // The wrapper and its message can each be absent in the parsed JSON, so both are
                // checked before use.
                if (pushMessageWrapper != null && pushMessageWrapper.message != null) {
                    if (!TextUtils.isEmpty(pushMessageWrapper.message.u)) {
                        DialogHolder dialogHolder = new DialogHolder();
                        dialogHolder.dialog = pushMessageWrapper.message;
                        EventBus.getDefault().post(dialogHolder);
                    }
                }
            }
        }
    }

}
