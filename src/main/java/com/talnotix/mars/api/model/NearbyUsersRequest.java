/*
 * Query request for /users/self/nearbys; the constructor sets getRspCls to RankResponse.
 */
package com.talnotix.mars.api.model;

import com.talnotix.mars.net.QueryRequest;

public class NearbyUsersRequest extends QueryRequest {

    public NearbyUsersRequest() {
        getRspCls = RankResponse.class;
    }

    @Override
    public String url() {
        return "/users/self/nearbys";
    }

    private int gender;

    public int getGender() {
        return gender;
    }

    /**
     * The int goes to setParam unconverted, unlike PoiCreateRequest, which turns its doubles into
     * strings first.
     */
    public void setGender(int gender) {
        this.gender = gender;
        setParam("gender", gender);
    }
}
