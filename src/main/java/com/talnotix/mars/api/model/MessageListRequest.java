/*
 * Fetches messages from /messages. The GET reply is parsed as MessageListResponse.
 */
package com.talnotix.mars.api.model;

import com.talnotix.mars.net.BaseApi;

public class MessageListRequest extends BaseApi {

    public MessageListRequest() {
        getRspCls = MessageListResponse.class;
    }

    @Override
    public String url() {
        return "/messages";
    }
}
