/*
 * Request for /users/phonecode; the constructor sets getRspCls to CodeResponse.
 */
package com.talnotix.mars.api.model;

import com.talnotix.mars.net.BaseApi;

/**
 * 手机验证码：/users/phonecode
 */
public class PhoneCodeRequest extends BaseApi {

    public PhoneCodeRequest() {
        getRspCls = CodeResponse.class;
    }

    @Override
    public String url() {
        // no is concatenated into the URL, not passed to setParam, so without setNo the result
        // ends in "no=null". The value is not URL-encoded.
        return "/users/phonecode?no="+no;
    }



    private String code;
    private String no;

    public String getCode() {
        return code;
    }

    public String getNo() {
        return no;
    }

    public void setCode(String code) {
        this.code = code;
        setParam("code", code);
    }

    /**
     * Unlike setCode, this only stores the field, and the value reaches the request only through
     * url().
     */
    public void setNo(String no) {
        this.no = no;
    }
}
