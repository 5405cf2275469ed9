/*
 * Runnable that moves its ForegroundTracker into the background state. When the tracker is marked
 * in foreground and its stopped flag is set, it clears inForeground and calls onBecameBackground
 * on every registered listener; otherwise it only logs.
 */
package com.talnotix.mars;

import android.util.Log;

class BackgroundDispatcher implements Runnable {
    final ForegroundTracker owner;

    BackgroundDispatcher(ForegroundTracker owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.inForeground && owner.stopped) {
            // app went to background
            owner.inForeground = false;
            Log.i(ForegroundTracker.TAG, "went background");

            // notify listeners
            for (ForegroundListener listener : owner.listeners) {
                // A listener exception is logged so the remaining listeners still run.
                try {
                    listener.onBecameBackground();
                } catch (Exception exc) {
                    Log.e(ForegroundTracker.TAG, "Listener threw exception!", exc);
                }
            }
        } else {
            Log.i(ForegroundTracker.TAG, "still foreground");
        }
    }
}
