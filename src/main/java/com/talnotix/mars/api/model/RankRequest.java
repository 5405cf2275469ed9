/*
 * Fetches the reputation rank with GET, and the reply is parsed as RankResponse.
 */
package com.talnotix.mars.api.model;

import com.talnotix.mars.net.QueryRequest;

public class RankRequest extends QueryRequest {

    public RankRequest() {
        super();
        getRspCls = RankResponse.class;
    }

    public void setCity() {
        setParam("s", "city");
    }

    /**
     * This also sets s to city, so the daily variant is always city-scoped, while setCity alone
     * leaves t unset.
     */
    public void setDaily() {
        setParam("s", "city");
        setParam("t", "daily");
    }

    @Override
    public String url() {
        return "/users/reputation/rank";
    }
}
