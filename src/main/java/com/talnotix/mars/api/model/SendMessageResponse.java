/*
 * Reply type of MessageSendRequest, carrying a PushMessageWrapper.
 */
package com.talnotix.mars.api.model;

public class SendMessageResponse extends BaseResponse2 {
    public PushMessageWrapper data;
}
