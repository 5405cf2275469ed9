/*
 * Holds a feed and a receiver user together as one payload.
 */
package com.talnotix.mars.api.model;

public class MessageData {
    public Feed feed;
    public User receiver;
}
