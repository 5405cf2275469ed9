/*
 * Plain JUnit tests that call the ApiServer over real HTTP and a WebSocket on port 18080, without
 * Robolectric. They cover paging bounds, token checks, the phone code and password rules on
 * registration, and the comment notice pushed to a post's author. The server starts once per class
 * and is reset before each test. Each test then re-adds the signed-in user and takes its token.
 * Responses are parsed as JSON, and the assertions read the result from meta.code.
 */
package com.talnotix.mars.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.server.ApiServer;

/** The stand-in server's own rules that the jobs rest on (plain JUnit, own port). */
public class ApiServerRulesTest {
    private static final String BASE = "http://local.example:18080";
    /**
     * Shared by every test in the class; reset in signIn so no test sees another test's users or
     * feeds.
     */
    private static ApiServer server;
    private int me;
    private String token;

    @BeforeClass
    public static void startServer() {
        server = ApiServer.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() {
        server.reset();
        me = server.addUser("13800000001", "secret1", "我", 1);
        token = server.token(me);
    }

    private static JsonObject call(String method, String path, String token, String form) throws Exception {
        // The form is sent as a UTF-8 body only when given, and the Token header only when a token
        // is given. getInputStream throws on an HTTP error status, so the 400 and 401 checks below
        // pass only if the server answers with a readable body carrying the refusal in meta.code.
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Token", token);
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
    }

    private static int code(JsonObject reply) {
        return reply.getAsJsonObject("meta").get("code").getAsInt();
    }

    @Test
    public void pagingStopsAtCount() throws Exception {
        // 25 feeds read from offset 20 give the last 5. The returned offset is 20 + 5 = 25, equal
        // to count, so a client can tell there are no more.
        for (int i = 0; i < 25; i++) server.addFeed(me, "帖子" + i, null, false);
        JsonObject page = call("GET", "/v1/feeds/users/self?offset=20", token, null)
                .getAsJsonObject("data").getAsJsonObject("feeds");
        assertEquals(5, page.getAsJsonArray("items").size());
        assertEquals(25, page.get("offset").getAsInt());
        assertEquals(25, page.get("count").getAsInt());
    }

    @Test
    public void badOrMissingTokenIs401() throws Exception {
        // A wrong token and a missing token on a POST both give 401, while the real token gives
        // 200 on the same path.
        assertEquals(401, code(call("GET", "/v1/users/self", "nope", null)));
        assertEquals(401, code(call("POST", "/v1/feeds", null, "content=hi")));
        assertEquals(200, code(call("GET", "/v1/users/self", token, null)));
    }

    @Test
    public void phoneCodeAndPasswordRulesRefuse() throws Exception {
        // Requesting a code makes the server hold one for that number, which phoneCode reads back;
        // bad is picked so it always differs from good.
        call("GET", "/v1/users/phonecode?no=13900000002", null, null);
        String good = server.phoneCode("13900000002"), bad = good.equals("000000") ? "111111" : "000000";
        assertEquals(400, code(call("POST", "/v1/users/phonecode?no=13900000002", null, "code=" + bad)));
        // Even with the right code, a 5-character password is refused while a 6-character one
        // registers.
        assertEquals(400, code(call("POST", "/v1/register", null,
                "cellphone=13900000002&nickname=n&password=12345&code=" + good)));
        assertEquals(200, code(call("POST", "/v1/register", null,
                "cellphone=13900000002&nickname=n&password=123456&code=" + good)));
    }

    @Test
    public void commentNoticeReachesAuthorsSocket() throws Exception {
        int other = server.addUser("13800000003", "secret3", "他", 2);
        int feed = server.addFeed(me, "我的帖子", null, false);
        // The navigate reply gives a WebSocket URL. The regex removes everything up to
        // "push_token=", and the rest is subscribed as a wspns push token for the signed-in user.
        String pushUrl = call("GET", "/ws/navigate?udid=dev1", null, null).getAsJsonObject("data")
                .get("websocket_url").getAsString();
        call("POST", "/v1/miscs/pns/subscription", token, "pns=wspns&push_token="
                + pushUrl.replaceAll(".*push_token=", ""));
        BlockingQueue<String> got = new LinkedBlockingQueue<>();
        // Only onMessage acts, queueing each text frame so the test thread can wait on it with a
        // timeout.
        WebSocketClient ws = new WebSocketClient(new URI(pushUrl)) {
            public void onOpen(ServerHandshake h) {
            }

            public void onMessage(String m) {
                got.add(m);
            }

            public void onClose(int code, String reason, boolean remote) {
            }

            public void onError(Exception e) {
            }
        };
        assertTrue(ws.connectBlocking(5, TimeUnit.SECONDS));
        // The other user comments on my feed, which should push a notice to my socket.
        assertEquals(200, code(call("POST", "/v1/feeds/" + feed + "/comments", server.token(other), "content=你好")));
        // poll returns null if nothing arrives within 5 seconds. Gson then gives null, and the
        // chained call fails the test.
        JsonObject msg = new Gson().fromJson(got.poll(5, TimeUnit.SECONDS), JsonObject.class).getAsJsonObject("message");
        assertEquals(1005, msg.get("st").getAsInt());
        // The m field is a JSON string inside the message; parsed again, its user.id must be the
        // commenter's id.
        assertEquals(other, new Gson().fromJson(msg.get("m").getAsString(), JsonObject.class)
                .getAsJsonObject("user").get("id").getAsInt());
        ws.closeBlocking();
    }
}
