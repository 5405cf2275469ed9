/*
 * Stand-in for the app's backend push channel (part of stubs.server.ApiServer): the websocket the
 * app reaches through the websocket_url of GET /ws/navigate. A connection belongs to the account
 * of the Token header of its handshake, or else to the one POST /v1/miscs/pns/subscription tied the
 * push_token in its URL to. Frames the app sends go to ApiServer.onFrame, which answers on the same
 * connection; pushes to an account without a connection wait until one opens.
 */
package stubs.server;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Accepts websocket connections on loopback and stores each one's push_token from its URL and its
 * Token header, so owner() can find the account through api.tokens first and api.pushOwner second.
 * Incoming frames are answered through api.onFrame while holding a lock on api. send() queues
 * frames per account, and flush() delivers the queue and drops it once at least one open
 * connection of that account has received it.
 */
final class PushServer extends WebSocketServer {
    final ApiServer api;
    /** Frames waiting for an account that has no open connection. */
    final Map<Integer, List<String>> outbox = new HashMap<>();

    PushServer(ApiServer api, int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.api = api;
        setReuseAddr(true);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String res = handshake.getResourceDescriptor();
        int at = res.indexOf("push_token=");
        conn.setAttachment(new String[]{at < 0 ? "" : res.substring(at + 11).replaceAll("&.*", ""),
                handshake.getFieldValue("Token")});
        synchronized (api) {
            flush(owner(conn));
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        String reply;
        synchronized (api) {
            reply = api.onFrame(owner(conn), message);
        }
        conn.send(reply);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) ex.printStackTrace();
    }

    @Override
    public void onStart() {
    }

    /** Sends to every open connection of the account, or keeps the frame for its next one. */
    void send(int account, String frame) {
        outbox.computeIfAbsent(account, k -> new ArrayList<>()).add(frame);
        flush(account);
    }

    void flush(Integer account) {
        List<String> frames = account == null ? null : outbox.get(account);
        if (frames == null) return;
        boolean sent = false;
        for (WebSocket conn : getConnections()) {
            if (conn.isOpen() && account.equals(owner(conn))) {
                for (String f : frames) conn.send(f);
                sent = true;
            }
        }
        if (sent) outbox.remove(account);
    }

    /** The account of a connection: by its Token header, else by its subscribed push token. */
    Integer owner(WebSocket conn) {
        String[] key = conn.getAttachment();
        Integer account = key == null ? null : api.tokens.get(key[1]);
        return account != null || key == null ? account : api.pushOwner.get(key[0]);
    }

    void closeAll() {
        outbox.clear();
        for (WebSocket conn : getConnections()) conn.close();
    }
}
