// Stand-in for the Flurry analytics SDK's FlurryAgent: records the key and log setting it was given.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {
    public static boolean logEnabled;
    public static String apiKey;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * Only keeps the key, whereas the SDK's init also starts Flurry's analytics session.
     */
    public static void init(Context context, String key) {
        apiKey = key;
    }
}
