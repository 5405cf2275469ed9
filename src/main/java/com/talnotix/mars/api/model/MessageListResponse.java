/*
 * Reply type whose data is a MessageList, beside the shared meta.
 */
package com.talnotix.mars.api.model;

public class MessageListResponse extends BaseResponse2 {
    public MessageList data;
}
