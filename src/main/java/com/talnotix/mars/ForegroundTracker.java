/*
 * Turns per-activity resume and pause callbacks into app-level foreground events. A resume sets
 * inForeground and tells listeners at once if the app was in the background, while a pause posts a
 * delayed BackgroundDispatcher on the main thread. A resume within that delay cancels the pending
 * check, so moving between activities, which pauses one before resuming the next, never reports a
 * background.
 */
package com.talnotix.mars;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app's activities: the first one resumed brings the app to the foreground at once;
 * when the last one pauses, BackgroundDispatcher reports the background after a delay, unless an
 * activity resumes first.
 */
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = ForegroundTracker.class.getSimpleName();
    /**
     * Milliseconds between the last pause and the background check.
     */
    static final long CHECK_DELAY = 500;
    private static ForegroundTracker instance;
    boolean inForeground = false;
    /**
     * True from a pause until the next resume; starts true, before any activity has resumed.
     */
    boolean stopped = true;
    /**
     * Copy-on-write, so a listener added while events are being sent does not disturb the loop.
     */
    final List<ForegroundListener> listeners = new CopyOnWriteArrayList<ForegroundListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable check;
    private Application application;

    public static ForegroundTracker init(Application application) {
        // A different Application gets a fresh tracker registered with it; calling again with the
        // same one reuses it.
        if (instance == null || instance.application != application) {
            instance = new ForegroundTracker();
            instance.application = application;
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /**
     * Null until init has run.
     */
    public static ForegroundTracker getInstance() {
        return instance;
    }

    public void addListener(ForegroundListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        stopped = false;
        boolean wasBackground = !inForeground;
        inForeground = true;
        // Cancels a check posted by an earlier pause, e.g. activity A pauses and B resumes 200 ms
        // later.
        if (check != null) {
            handler.removeCallbacks(check);
        }
        if (wasBackground) {
            Log.i(TAG, "went foreground");
            for (ForegroundListener listener : listeners) {
                // Each listener is guarded, so one that throws does not stop the rest.
                try {
                    listener.onBecameForeground();
                } catch (Exception exc) {
                    Log.e(TAG, "Listener threw exception!", exc);
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        stopped = true;
        // Only the latest pause's check stays posted; the delay restarts from this pause.
        if (check != null) {
            handler.removeCallbacks(check);
        }
        check = new BackgroundDispatcher(this);
        handler.postDelayed(check, CHECK_DELAY);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
