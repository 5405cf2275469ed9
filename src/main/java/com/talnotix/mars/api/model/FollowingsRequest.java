/*
 * Maps userId to the followings path: 0 gives /users/self/followings, 7 gives /users/7/followings.
 */
package com.talnotix.mars.api.model;

import com.talnotix.mars.net.QueryRequest;

/**
 * The users a user follows, paged; replies map to RankResponse.
 */
public class FollowingsRequest extends QueryRequest {

    public FollowingsRequest() {
        getRspCls = RankResponse.class;
    }

    @Override
    public String url() {
        return "/users/" + (userId != 0 ? String.valueOf(userId) : "self") + "/followings";
    }
}
