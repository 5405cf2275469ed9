/*
 * Searches users by the q parameter with GET. The reply is parsed as RankResponse, so matches
 * arrive in the users page of RankData.
 */
package com.talnotix.mars.api.model;

import com.talnotix.mars.net.QueryRequest;

public class UserSearchRequest extends QueryRequest {
    private String q;

    public UserSearchRequest() {
        getRspCls = RankResponse.class;
    }

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
        setParam("q", q);
    }

    @Override
    public String url() {
        return "/users/search";
    }
}
