/*
 * Wraps the list of PushMessage entries of a message-list reply.
 */
package com.talnotix.mars.api.model;

import java.util.List;

public class MessageList {
    public List<PushMessage> messages;
}
