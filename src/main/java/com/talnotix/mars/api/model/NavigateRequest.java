package com.talnotix.mars.api.model;

import com.talnotix.mars.net.BaseApi;

public class NavigateRequest extends BaseApi {

    private String udid;

    public NavigateRequest() {
        getRspCls = PushConfigResponse.class;
        // Unlike the other requests here, this one sets useUrlVer to false.
        useUrlVer = false;
    }


    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
        setParam("udid", udid);
    }
    @Override
    public String url() {
        return "/ws/navigate";
    }
}
