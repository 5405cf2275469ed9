/*
 * Reads a feed's comment list with GET or posts a new comment with POST. Both replies are parsed
 * as CommentListResponse. The feed id shapes only the path, while content and at_id are sent as
 * parameters.
 */
package com.talnotix.mars.api.model;

import com.talnotix.mars.net.QueryRequest;

public class CommentPostRequest extends QueryRequest {
    private int feedId = 0;
    private int at_id = 0;
    private String content = "";

    public CommentPostRequest() {
        getRspCls = CommentListResponse.class;
        postRspCls = CommentListResponse.class;
    }

    public int getAt_id() {
        return at_id;
    }

    public String getContent() {
        return content;
    }

    public int getFeedId() {
        return feedId;
    }

    public void setAt_id(int at_id) {
        this.at_id = at_id;
        setParam("at_id", at_id);
    }

    public void setContent(String content) {
        this.content = content;
        setParam("content", content);
    }


    /**
     * This is not sent as a parameter. Only url() reads it, so with the default 0 the path is
     * /feeds/0/comments.
     */
    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    @Override
    public String url() {
        return "/feeds/" + feedId + "/comments";
    }
}
