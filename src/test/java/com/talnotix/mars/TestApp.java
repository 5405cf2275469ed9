/*
 * Shares one fake API server across the whole JVM, restarting it if another Robolectric class
 * loader left one holding the ports. It also gives tests push services and sign-in, and finish()
 * tears down what a test leaves open. Tests call server() or signIn(), create services with
 * service(), and poll with waitFor(), which runs main-looper work while other threads answer. The
 * static state lives per class loader, and the system property is the only link between loaders.
 */
package com.talnotix.mars;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talnotix.mars.api.model.UserProfileData;
import com.talnotix.mars.net.RequestManager;
import com.talnotix.mars.session.SessionManager;
import com.talnotix.mars.websocket.WsService;

import org.java_websocket.client.WebSocketClient;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.ApiServer;

/**
 * Test support: the in-process API server stand-in, a signed-in session, and waiting on the main
 * looper.
 */
public class TestApp {
    /**
     * System properties are JVM-wide, so this key survives a change of class loader while the
     * static fields do not.
     */
    private static final String KEY = "mars.test.server.stop";
    private static ApiServer server;
    /**
     * Records every service created so finish can close its socket and destroy it.
     */
    private static final List<ServiceController<WsService>> services = new ArrayList<>();

    /**
     * The server on 127.0.0.1:8080 (websocket 8081), started once per JVM and reset on every call;
     * the app is put on environment 2 (http://local.example:8080).
     */
    public static synchronized ApiServer server() {
        // Every call clears the server's stored data, so each test starts from an empty server.
        running().reset();
        SessionManager.getInstance().getAppConfig().setEnvironment(2);
        return server;
    }

    /** The app's push service, created as the system would; it is destroyed when the test ends. */
    public static WsService service() {
        // Only onCreate runs, which registers the action receiver and the foreground listener, but
        // there is no start command.
        ServiceController<WsService> controller = Robolectric.buildService(WsService.class).create();
        services.add(controller);
        return controller.get();
    }

    /** The service's socket, or null while it has none. */
    public static WebSocketClient socket(WsService service) {
        try {
            // The client field is private to WsService, so it is read by reflection.
            Field client = WsService.class.getDeclaredField("client");
            client.setAccessible(true);
            return (WebSocketClient) client.get(service);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Ends each test (TestMarsApplication.afterTest), before Robolectric resets the main looper: the
     * push services' sockets are closed and the app's requests cancelled, so that an answer still on
     * its way is dropped instead of being delivered into the next test, which gets a queue of its own.
     */
    static void finish() throws InterruptedException {
        for (ServiceController<WsService> controller : services) {
            WebSocketClient socket = socket(controller.get());
            // closeBlocking waits for the close handshake, so no frame from this socket reaches
            // the next test's main looper.
            if (socket != null) socket.closeBlocking();
            // destroy runs onDestroy, which unregisters the receiver, while the socket is already
            // closed.
            controller.destroy();
        }
        services.clear();
        try {
            // The request manager is a private static singleton, reached by reflection.
            Field instance = RequestManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            RequestManager old = (RequestManager) instance.get(null);
            if (old != null) {
                // A filter that accepts every request cancels all pending requests.
                old.getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
                    @Override
                    public boolean apply(Request<?> request) {
                        return true;
                    }
                });
                old.getRequestQueue().stop();
                // Clearing the instance keeps the stopped queue from being reused.
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized ApiServer running() {
        if (server == null) {
            // A server started by another Robolectric class loader still holds the ports.
            Object old = System.getProperties().get(KEY);
            // The stored value is checked as Runnable, a JDK type seen the same from every class
            // loader, so a server left by another loader can be stopped here.
            if (old instanceof Runnable) ((Runnable) old).run();
            // Another test JVM on this machine may hold the port for a while: wait up to 3 min.
            for (long end = System.currentTimeMillis() + 180000; server == null; ) {
                try {
                    // An IllegalStateException is taken to mean the port is still busy, and the
                    // start is retried.
                    server = ApiServer.start(8080);
                } catch (IllegalStateException e) {
                    if (System.currentTimeMillis() > end) throw e;
                    pause(1000);
                }
            }
            // Registering the stop action lets a later class loader free the ports.
            System.getProperties().put(KEY, (Runnable) server::stop);
        }
        return server;
    }

    /**
     * Makes the account on the running server (state kept), logs in through POST /v1/login and
     * stores the session.
     */
    public static int signIn(String phone, String password, String nickname) {
        // The account is added on the running server without the reset that server() performs, so
        // any data already stored there is kept.
        running().addUser(phone, password, nickname, 1);
        SessionManager.getInstance().getAppConfig().setEnvironment(2);
        try {
            // The login is sent to the host of environment 2, which is set on the line above.
            HttpURLConnection c = (HttpURLConnection) new URL("http://local.example:8080/v1/login").openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(("cellphone=" + URLEncoder.encode(phone, "UTF-8") + "&password="
                        + URLEncoder.encode(password, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            Gson gson = new Gson();
            // The JSON reply is read as a tree, and only its data object is mapped to the profile
            // model.
            JsonObject reply = gson.fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
            UserProfileData data = gson.fromJson(reply.get("data"), UserProfileData.class);
            SessionManager.getInstance().onLogin(data);
            // Any failure, such as a refused login whose reply has no data, fails the test with an
            // AssertionError.
            return data.user.id;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until cond holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each round runs the work posted to the main looper, such as websocket frames and
            // request answers, before checking the condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            // Assert.fail throws, which ends the loop after 10 s.
            if (System.currentTimeMillis() > end) Assert.fail("condition not met within 10 s");
            // The short sleep lets network and socket threads progress between rounds.
            pause(20);
        }
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
