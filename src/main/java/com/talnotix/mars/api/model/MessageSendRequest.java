/*
 * Posts a message and parses the reply as SendMessageResponse. The thread string shapes only the
 * path, while content, ctt and feed_id are sent as parameters by their setters.
 */
package com.talnotix.mars.api.model;

import com.talnotix.mars.net.BaseApi;

public class MessageSendRequest extends BaseApi {
    private int ctt = 0;
    private String content = "";
    private int feed_id;
    private String thread = "";

    public MessageSendRequest() {
        postRspCls = SendMessageResponse.class;
    }

    public String getContent() {
        return content;
    }

    public int getCtt() {
        return ctt;
    }

    public String getThread() {
        return thread;
    }

    public void setContent(String content) {
        this.content = content;
        setParam("content", content);
    }

    public void setCtt(int ctt) {
        this.ctt = ctt;
        setParam("ctt", ctt);
    }

    public void setFeed_id(int feed_id) {
        this.feed_id = feed_id;
        setParam("feed_id", feed_id);
    }


    /**
     * This is not a parameter. With the default empty thread, url() gives /messages/, and a thread
     * of abc gives /messages/abc.
     */
    public void setThread(String thread) {
        this.thread = thread;
    }

    @Override
    public String url() {
        return "/messages/" + thread;
    }
}
