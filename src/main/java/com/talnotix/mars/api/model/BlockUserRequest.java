/*
 * Blocking request whose path gains a user id only when one is set. A GET reply is parsed as
 * RankResponse, and PUT and DELETE replies as RelationshipResponse.
 */
package com.talnotix.mars.api.model;

import com.talnotix.mars.net.QueryRequest;

public class BlockUserRequest extends QueryRequest {
    private int userId = 0;

    public BlockUserRequest() {
        getRspCls = RankResponse.class;
        putRspCls = RelationshipResponse.class;
        deleteRspCls = RelationshipResponse.class;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String url() {
        // A userId of 0 gives /users/self/blockings, while 42 gives /users/self/blockings/42.
        return "/users/self/blockings" + (userId != 0 ? "/" + userId : "");
    }
}
