package com.talnotix.mars.api.model;

import com.talnotix.mars.net.QueryRequest;

public class ThreadRequest extends QueryRequest {
    private int feedId;
    private int toid;

    public ThreadRequest() {
        getRspCls = ThreadResponse.class;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    public void setToid(int toid) {
        this.toid = toid;
        setParam("toid", toid);
    }

    @Override
    public String url() {
        // toid goes into the params, which BaseApi puts in the query string of the GET.
        return "/feeds/" + feedId + "/threads";
    }
}
