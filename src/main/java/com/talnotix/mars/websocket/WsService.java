/*
 * Runs the push connection as a started service. It opens and closes the socket and sends messages
 * on broadcast request, and receives frames through the main-thread handler. A sent message is
 * stored and remembered by u until its echo or refusal arrives. Photo messages with a local path
 * are uploaded first, and the upload callback sends the frame afterward. Foreground and background
 * callbacks decide whether an incoming message raises a notification.
 */
package com.talnotix.mars.websocket;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talnotix.mars.ForegroundListener;
import com.talnotix.mars.ForegroundTracker;
import com.talnotix.mars.R;
import com.talnotix.mars.api.model.Constants;
import com.talnotix.mars.api.model.Feed;
import com.talnotix.mars.api.model.PushMessage;
import com.talnotix.mars.api.model.PushMessageWrapper;
import com.talnotix.mars.api.model.UploadRequest;
import com.talnotix.mars.common.BaseService;
import com.talnotix.mars.db.tables.AvatarTable;
import com.talnotix.mars.db.tables.MessageTable;
import com.talnotix.mars.db.tables.SummaryTable;
import com.talnotix.mars.helper.NotificationHelper;
import com.talnotix.mars.helper.UrlUtils;
import com.talnotix.mars.session.SessionManager;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * Push connection: connects, closes and sends on the app's websocket broadcasts. Frames are
 * {"message": PushMessage} both ways; each frame received is stored (message, summarymsg, avatars)
 * on the main thread and broadcast as receive. The server echoes a sent message (same u) to its
 * sender, which marks the row sent; that echo is how the service knows a message is its own. A
 * refused message comes back as {"meta": ..., "data": {"u": ...}} and its row is marked failed.
 */
public class WsService extends BaseService implements Handler.Callback, ForegroundListener {

    private final Gson gson = new Gson();
    /**
     * Because the handler is bound to the main looper, received frames are handled on the main
     * thread, the thread the action receiver also uses, so the sending map is not shared across
     * threads there.
     */
    final Handler handler = new Handler(Looper.getMainLooper(), this);
    private WsActionReceiver receiver;
    private WsClient client;
    /**
     * This flag is only set by the foreground tracker callbacks below and is read to decide on
     * notifications.
     */
    private boolean inBackground = false;
    /** The messages sent and not yet echoed back by the server, by u. */
    private final Map<String, PushMessage> sending = new HashMap<String, PushMessage>();

    public static void start(Context context) {
        context.startService(new Intent(context, WsService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new WsActionReceiver(this);
        IntentFilter filter = new IntentFilter("com.talnotix.mars.websocket.action.connect");
        filter.addAction("com.talnotix.mars.websocket.action.disconnect");
        filter.addAction("com.talnotix.mars.websocket.action.send_msg");
        registerReceiver(receiver, filter);
        // These registrations make the service react to broadcasts and to the app moving between
        // foreground and background.
        ForegroundTracker.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        // Closing the socket after unregistering stops further connect and send requests from
        // arriving during teardown.
        disconnect();
        super.onDestroy();
    }

    void connect(String url) {
        // Any previous socket is closed first, so at most one client is held.
        disconnect();
        Map<String, String> headers = new HashMap<String, String>();
        // The session token goes in the handshake headers.
        headers.put("Token", SessionManager.getInstance().getAppConfig().getToken());
        client = new WsClient(this, URI.create(url), headers);
        // The connect call returns before the socket is open, and a send made before it opens is
        // marked failed by sendFrame.
        client.connect();
    }

    void disconnect() {
        if (client != null) {
            client.close();
            client = null;
        }
    }

    /**
     * New and resent messages alike: the row is stored as sending (sendms 1) first; a photo (ctt 3)
     * with a local path is uploaded before it goes out.
     */
    void send(PushMessage message) {
        // ct is in seconds, e.g. 1700000000123 ms becomes 1700000000.
        message.ct = (int) (System.currentTimeMillis() / 1000);
        MessageTable.insertMessage(this, message, 0, 1);
        // Keyed by u, so a resend with the same u replaces the pending entry instead of adding a
        // second one.
        sending.put(message.u, message);
        // A photo whose m is already an http URL, e.g. a resend after a successful upload, goes
        // straight out without uploading again.
        if (message.ctt == Constants.MESSAGE_CONTENTTYPE_IMG && !UrlUtils.isHttpUrl(message.m)) {
            UploadRequest request = new UploadRequest();
            request.addFile("file", message.m);
            PhotoUploadCallback callback = new PhotoUploadCallback(this, message);
            // The service's tag name is passed with the upload request.
            request.post(this, callback, callback, getTagName());
        } else {
            sendFrame(message);
        }
    }

    void sendFrame(PushMessage message) {
        PushMessageWrapper wrapper = new PushMessageWrapper();
        wrapper.message = message;
        // Without an open socket the row is marked failed at once, but the entry stays in sending,
        // so a late echo with that u is still treated as own.
        if (client != null && client.isOpen()) {
            client.send(gson.toJson(wrapper));
        } else {
            markFailed(message);
        }
    }

    void markFailed(PushMessage message) {
        MessageTable.insertMessage(this, message, 0, 2);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The frame is parsed once into a tree, which is then read both as a message wrapper and,
        // if that fails, as a refusal.
        JsonObject frame = gson.fromJson((String) msg.obj, JsonObject.class);
        PushMessageWrapper wrapper = gson.fromJson(frame, PushMessageWrapper.class);
        PushMessage message = wrapper.message;
        // A frame with no message field is the refusal form, and only its data.u is read.
        if (message == null) {
            PushMessage refused = gson.fromJson(frame.get("data"), PushMessage.class);
            // A refusal for a u that is not pending is dropped.
            if (refused != null && sending.containsKey(refused.u)) {
                markFailed(sending.remove(refused.u));
            }
            return true;
        }
        // The entry is removed, so a second frame with the same u is treated as someone else's.
        boolean mine = sending.remove(message.u) != null;
        // Unread comment notices (mt 1, st 1005) carry status 2000 until the review list is
        // opened, which moves just those to 2001.
        MessageTable.insertMessage(this, message, message.mt == Constants.MESSAGE_TYPE_SYS
                && message.st == Constants.MESSAGE_SUBTYPE_FEEDS_COMMENT ? Constants.MESSAGE_REVIWE_NOT_BROWSE : 0, 0);
        // The flag is 1 on the sender of an own message and on the receiver of anyone else's, that
        // is, always on the same side of the conversation.
        AvatarTable.insertUserAvatar(this, message.sender, mine ? 1 : 0);
        // Without a feed in the frame, an empty Feed is passed to the summary tables.
        Feed feed = new Feed();
        if (message.data != null) {
            AvatarTable.insertUserAvatar(this, message.data.receiver, mine ? 0 : 1);
            if (message.data.feed != null) {
                feed = message.data.feed;
            }
        }
        // An own message updates the summary through the receiver method with false. Anyone else's
        // uses the sender method with true.
        if (mine) {
            SummaryTable.insertReceiverSummary(this, message, feed, false);
        } else {
            SummaryTable.insertSummary(this, message, feed, true);
        }
        Intent intent = new Intent("com.talnotix.mars.websocket.action.receive");
        // The parsed wrapper is serialized again rather than passing the raw text, so fields
        // unknown to the model classes are not forwarded.
        intent.putExtra("receive_msg", gson.toJson(wrapper));
        sendBroadcast(intent);
        // Only incoming messages from others raise a notification, and only while the app is in
        // the background.
        if (inBackground && !mine) {
            // A message without an alert falls back to its txt for both the ticker and the body.
            String alert = message.alert != null ? message.alert : message.txt;
            // System messages use notification kind 2, and all other messages use kind 1.
            NotificationHelper.getInstance().showNotification(this, getString(R.string.app_name), alert, alert,
                    message.mt == Constants.MESSAGE_TYPE_SYS ? 2 : 1);
        }
        return true;
    }

    @Override
    public void onBecameForeground() {
        inBackground = false;
    }

    @Override
    public void onBecameBackground() {
        inBackground = true;
    }
}
