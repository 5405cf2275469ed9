/*
 * Login request for /login. The constructor sets postRspCls to ProfileResponse, and each setter
 * keeps its value in a field and also passes it to setParam, so once set, the getter and the sent
 * parameter hold the same value.
 */
package com.talnotix.mars.api.model;

import com.talnotix.mars.net.BaseApi;

public class LoginRequest extends BaseApi {

    public LoginRequest() {
        postRspCls = ProfileResponse.class;
    }

    @Override
    public String url() {
        return "/login";
    }



    private String cellphone;
    private String password;

    public String getCellphone() {
        return cellphone;
    }

    public String getPassword() {
        return password;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
        setParam("cellphone", cellphone);
    }

    public void setPassword(String password) {
        this.password = password;
        setParam("password", password);
    }
}
