/*
 * Registration request for /register whose constructor sets postRspCls to ProfileResponse. Each
 * setter stores its value in a private field and forwards it to BaseApi; all are sent as plain
 * parameters except avater, which goes through setFile.
 */
package com.talnotix.mars.api.model;

import com.talnotix.mars.net.BaseApi;

public class RegisterRequest extends BaseApi {

    public RegisterRequest() {
        postRspCls = ProfileResponse.class;
    }

    @Override
    public String url() {
        return "/register";
    }

    private String avater;
    private String cellphone;
    private String code;
    private int gender;
    private String nickname;
    private String password;

    public String getAvater() {
        return avater;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getCode() {
        return code;
    }

    public int getGender() {
        return gender;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPassword() {
        return password;
    }

    public void setAvater(String avater) {
        this.avater = avater;
        // Handed to setFile instead of setParam, under the key spelled avater, unlike the avatar
        // key used by UserProfileRequest.
        setFile("avater", avater);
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
     * The int is passed to setParam as it is; Constants defines the gender codes 0, 1 and 2, but
     * any int is accepted here.
     */
    public void setGender(int gender) {
        this.gender = gender;
        setParam("gender", gender);
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
        setParam("nickname", nickname);
    }

    public void setPassword(String password) {
        this.password = password;
        setParam("password", password);
    }
}
