/*
 * Builds an abuse-report request. Each setter keeps its value in a field and also registers it as
 * a same-named parameter through setParam, so the sent parameters match the getters.
 */
package com.talnotix.mars.api.model;

import com.talnotix.mars.net.BaseApi;

public class AbuseReportRequest extends BaseApi {
    private int atype;
    private int res_type;
    private int res_id;

    public int getAtype() {
        return atype;
    }

    public int getRes_id() {
        return res_id;
    }

    public int getRes_type() {
        return res_type;
    }

    public void setAtype(int atype) {
        this.atype = atype;
        setParam("atype", atype);
    }

    public void setRes_id(int res_id) {
        this.res_id = res_id;
        setParam("res_id", res_id);
    }

    public void setRes_type(int res_type) {
        this.res_type = res_type;
        setParam("res_type", res_type);
    }

    @Override
    public String url() {
        return "/miscs/abuses";
    }
}
