/*
 * Single-field wrapper, so a PushMessage is read from the payload key message.
 */
package com.talnotix.mars.api.model;

public class PushMessageWrapper {

    public PushMessage message;
}
