/*
 * Turns the three websocket action broadcasts into service calls. For send_msg it builds the
 * PushMessage from JSON and attaches the feed JSON as the message's data before handing it to
 * WsService.send. Being registered dynamically, it runs on the main thread, the same thread as the
 * service's frame handling.
 */
package com.talnotix.mars.websocket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.talnotix.mars.api.model.Feed;
import com.talnotix.mars.api.model.MessageData;
import com.talnotix.mars.api.model.PushMessage;

/**
 * The connect, disconnect and send_msg broadcasts, handed to the service.
 */
class WsActionReceiver extends BroadcastReceiver {
    final WsService service;

    WsActionReceiver(WsService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.talnotix.mars.websocket.action.connect".equals(action)) {
            // The service closes any current socket before opening the one at this URL.
            service.connect(intent.getStringExtra("connect_url"));
        } else if ("com.talnotix.mars.websocket.action.disconnect".equals(action)) {
            service.disconnect();
        } else if ("com.talnotix.mars.websocket.action.send_msg".equals(action)) {
            Gson gson = new Gson();
            // Any data object in the send_msg JSON is replaced just below.
            PushMessage message = gson.fromJson(intent.getStringExtra("send_msg"), PushMessage.class);
            // the post the chat is about travels with the message, where the receiving side reads it
            message.data = new MessageData();
            // A missing feed extra leaves feed null, because Gson returns null for a null string.
            message.data.feed = gson.fromJson(intent.getStringExtra("feed"), Feed.class);
            service.send(message);
        }
    }
}
