package com.talnotix.mars.api.model;

import com.talnotix.mars.net.QueryRequest;

public class ThreadRequest extends QueryRequest {
    private int Feed_ID;
    private int toid;

    public ThreadRequest() {
        getRspCls = ThreadResponse.class;
    }

    public void setFeed_ID(int feeds_ID) {
        this.Feed_ID = feeds_ID;
    }

    public void setToid(int toid) {
        this.toid = toid;
        setParam("toid", toid);
    }

    @Override
    public String url() {
        // toid goes into the params, which BaseApi puts in the query string of the GET.
        return "/feeds/" + Feed_ID + "/threads";
    }
}
