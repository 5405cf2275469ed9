/*
 * Wraps the java_websocket client and forwards each text frame to the service's main-thread
 * handler. There the frame is parsed and stored. Open, close and error events are ignored, so the
 * service notices a dead socket only through isOpen when it next sends.
 */
package com.talnotix.mars.websocket;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.Map;

/**
 * The socket itself; frames arrive on its read thread and are handed to the service's main-thread
 * handler.
 */
class WsClient extends WebSocketClient {
    final WsService service;

    WsClient(WsService service, URI uri, Map<String, String> headers) {
        super(uri, headers);
        this.service = service;
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
    }

    @Override
    public void onMessage(String text) {
        // The what code 0 is not checked by the service, which treats every message as a frame
        // text.
        service.handler.obtainMessage(0, text).sendToTarget();
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception ex) {
    }
}
