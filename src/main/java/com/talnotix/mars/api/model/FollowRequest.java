/*
 * The target id goes last in a path that always starts from the signed-in user: id 5 gives
 * /users/self/followings/5.
 */
package com.talnotix.mars.api.model;

import com.talnotix.mars.net.BaseApi;

/**
 * PUT follows the user, DELETE unfollows; both reply with the new relationship.
 */
public class FollowRequest extends BaseApi {
    private int id;

    public FollowRequest() {
        putRspCls = RelationshipResponse.class;
        deleteRspCls = RelationshipResponse.class;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String url() {
        return "/users/self/followings/" + id;
    }
}
