/*
 * Request for /users/self/password. Each setter stores its value in a private field and also
 * passes it to BaseApi.setParam under the same key, so a getter returns what was last set and the
 * request carries the same value.
 */
package com.talnotix.mars.api.model;

import com.talnotix.mars.net.BaseApi;

public class ChangePasswordRequest extends BaseApi {

    /**
     * The constructor sets no response class, so this is the only place ProfileResponse is chosen,
     * and only for PUT; without this call putRspCls keeps whatever BaseApi starts it with.
     */
    public void forPasswordReset() {
        putRspCls = ProfileResponse.class;
    }

    @Override
    public String url() {
        return "/users/self/password";
    }




    private String cellphone;
    private String code;
    private String new_password;
    private String old_password;
    private String password;

    public String getCellphone() {
        return cellphone;
    }

    public String getCode() {
        return code;
    }

    public String getNew_password() {
        return new_password;
    }

    public String getOld_password() {
        return old_password;
    }

    public String getPassword() {
        return password;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
        setParam("cellphone", cellphone);
    }

    public void setCode(String code) {
        this.code = code;
        setParam("code", code);
    }

    /**
     * There are setters for new_password, old_password and password, and each key is added only
     * when its own setter is called.
     */
    public void setNew_password(String new_password) {
        this.new_password = new_password;
        setParam("new_password", new_password);

    }

    public void setOld_password(String old_password) {
        this.old_password = old_password;
        setParam("old_password", old_password);
    }

    public void setPassword(String password) {
        this.password = password;
        setParam("password", password);
    }
}
