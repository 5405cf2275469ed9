/*
 * Callback pair fired when the app switches between foreground and background.
 */
package com.talnotix.mars;

public interface ForegroundListener {
    void onBecameForeground();
    void onBecameBackground();
}
