/*
 * Receives the ResponseMeta of a failed call, from either listener.
 */
package com.talnotix.mars.net;

import com.talnotix.mars.api.model.ResponseMeta;

public interface ErrorCallback {
    void onError(ResponseMeta meta);
}
