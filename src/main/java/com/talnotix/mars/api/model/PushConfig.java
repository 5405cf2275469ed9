/*
 * Holds the websocket_url and push_token strings of a push config payload.
 */
package com.talnotix.mars.api.model;

public class PushConfig {

    public String websocket_url;

    public String push_token;
}
