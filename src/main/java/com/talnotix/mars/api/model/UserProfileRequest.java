/*
 * Profile update request for /users/self; the constructor sets only putRspCls to ProfileResponse,
 * and chooses no GET or POST response class. Each setter stores its value and calls setParam under
 * the same key, so only the fields the caller actually sets become parameters.
 */
package com.talnotix.mars.api.model;

import com.talnotix.mars.net.BaseApi;

/**
 * 用户资料:/users/self
 */
public class UserProfileRequest extends BaseApi {

    public UserProfileRequest() {
        putRspCls = ProfileResponse.class;
    }

    @Override
    public String url() {
        return "/users/self";
    }

    private String avatar;
    private String bgimg;
    private String mood;
    private String nickname;

    public String getAvatar() {
        return avatar;
    }

    public String getBgimg() {
        return bgimg;
    }

    public String getMood() {
        return mood;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * The avatar goes through setParam as a plain string, unlike RegisterRequest, which sends its
     * image value through setFile.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
        setParam("avatar", avatar);
    }

    public void setBgimg(String bgimg) {
        this.bgimg = bgimg;
        setParam("bgimg", bgimg);
    }

    public void setMood(String mood) {
        this.mood = mood;
        setParam("mood", mood);
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
        setParam("nickname", nickname);
    }
}
