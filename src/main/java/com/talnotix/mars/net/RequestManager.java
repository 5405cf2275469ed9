/*
 * Process-wide holder of one Volley RequestQueue. getInstance creates the manager on first call
 * under the class lock. The queue is built on first use, with an HTTP stack over an SSL socket
 * factory. add tags each request before queuing it.
 */
package com.talnotix.mars.net;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.talnotix.mars.MarsApplication;

import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class RequestManager {

    private static final String TAG = RequestManager.class.getSimpleName();

    private RequestQueue requestQueue;
    private static RequestManager instance = null;

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    private static HttpStack createHttpStack() {
        SSLSocketFactory sf = null;
        try {
            SSLContext tls = SSLContext.getInstance("SSL");
            // null trust managers: the platform's default certificate checks apply
            tls.init(null, null, new SecureRandom());
            sf = tls.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If building the SSL context fails, null goes to Volley.newRequestQueue, which then picks
        // its own default stack.
        return sf != null ? new HurlStack(null, sf) : null;
    }

    public <T> void add(Request<T> request, String tag) {
        // An empty or null tag falls back to the class name, so every queued request carries a tag
        // that cancelAll can match.
        request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(request);
    }

    public RequestQueue getRequestQueue() {
        if (this.requestQueue == null) {
            // The queue uses the application context from MarsApplication, so it lives beyond any
            // single screen.
            this.requestQueue = Volley.newRequestQueue(MarsApplication.getInstance(), createHttpStack());
        }
        return this.requestQueue;
    }

}
