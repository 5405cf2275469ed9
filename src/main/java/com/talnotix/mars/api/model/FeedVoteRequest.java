/*
 * Posts a vote on a feed and parses the reply as VoteResponse. The feed id is both the path
 * segment and the feed_id parameter.
 */
package com.talnotix.mars.api.model;

import com.talnotix.mars.net.BaseApi;

public class FeedVoteRequest extends BaseApi {
    private int feedId = 0;
    private int vote;

    public FeedVoteRequest() {
        postRspCls = VoteResponse.class;
    }

    public int getFeedId() {
        return feedId;
    }

    public int getVote() {
        return vote;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
        setParam("feed_id", feedId);
    }

    public void setVote(int vote) {
        this.vote = vote;
        setParam("vote", vote);
    }

    @Override
    public String url() {
        // With the default feed id 0 the path is /feeds/0/votes.
        return "/feeds/" + feedId + "/votes";
    }
}
