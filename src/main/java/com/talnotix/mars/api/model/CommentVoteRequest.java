/*
 * Posts a vote on a comment and parses the reply as VoteResponse. The feed and comment ids appear
 * twice: in the path built by url(), and as the feed_id and comment_id parameters.
 */
package com.talnotix.mars.api.model;

import com.talnotix.mars.net.BaseApi;

public class CommentVoteRequest extends BaseApi {
    private int feedId = 0;
    private int commentId = 0;
    private int vote;

    public CommentVoteRequest() {
        postRspCls = VoteResponse.class;
    }

    public int getCommentId() {
        return commentId;
    }

    public int getFeedId() {
        return feedId;
    }

    public int getVote() {
        return vote;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
        setParam("comment_id", commentId);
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
        // With feed 7 and comment 3 this gives /feeds/7/comments/3/votes.
        return "/feeds/" + feedId + "/comments/" + commentId + "/votes";
    }
}
