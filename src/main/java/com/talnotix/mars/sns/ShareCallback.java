/*
 * Receives share outcomes; a failure carries the platform's message.
 */
package com.talnotix.mars.sns;

public interface ShareCallback {
    void onShareSuccess(SharePlatform shareChannel);
    void onShareFailed(SharePlatform shareChannel, String message);
}
