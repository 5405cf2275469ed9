/*
 * Builds the single-feed path from feedId; without setFeedId the path is /feeds/0. Only the GET
 * reply class is set here.
 */
package com.talnotix.mars.api.model;

import com.talnotix.mars.net.BaseApi;

/**
 * One feed: /feeds/{id}. GET reads it (FeedDetailResponse), DELETE removes it.
 */
public class DeleteFeedRequest extends BaseApi {
    private int feedId;

    public DeleteFeedRequest() {
        getRspCls = FeedDetailResponse.class;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    @Override
    public String url() {
        return "/feeds/" + feedId;
    }
}
