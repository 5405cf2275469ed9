/*
 * Registers a push subscription at the pns subscription path. setPns and setPush_token each store
 * their value and register it as a parameter of the same name. This class sets no response class.
 */
package com.talnotix.mars.api.model;

import com.talnotix.mars.net.BaseApi;

public class PushSubscriptionRequest extends BaseApi {
    private String pns;
    private String push_token;

    @Override
    public String url() {
        return "/miscs/pns/subscription";
    }

    public String getPns() {
        return pns;
    }

    public String getPush_token() {
        return push_token;
    }

    public void setPns(String pns) {
        this.pns = pns;
        setParam("pns", pns);
    }

    public void setPush_token(String push_token) {
        this.push_token = push_token;
        setParam("push_token", push_token);
    }
}
