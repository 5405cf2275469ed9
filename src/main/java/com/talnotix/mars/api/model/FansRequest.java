/*
 * Maps userId to the followers path: 0 gives /users/self/followers, 7 gives /users/7/followers.
 */
package com.talnotix.mars.api.model;

import com.talnotix.mars.net.QueryRequest;

/**
 * The users following a user, paged; replies map to RankResponse.
 */
public class FansRequest extends QueryRequest {

    public FansRequest() {
        getRspCls = RankResponse.class;
    }

    @Override
    public String url() {
        return "/users/" + (userId != 0 ? String.valueOf(userId) : "self") + "/followers";
    }
}
