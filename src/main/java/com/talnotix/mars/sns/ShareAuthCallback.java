/*
 * Receives login results; the QQ listener passes expiration as absolute epoch seconds.
 */
package com.talnotix.mars.sns;

public interface ShareAuthCallback {
    void onAuthSuccess(SharePlatform platform, String accessToken, String openId, long expiration);
    void onAuthError(SharePlatform platform, String errorMessage);
}
