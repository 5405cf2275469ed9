/*
 * Builds a profile path from userId: 0, the default, gives /users/self and 12 gives /users/12.
 * Only the GET reply class is set.
 */
package com.talnotix.mars.api.model;

import com.talnotix.mars.net.BaseApi;

/**
 * 获取用户资料:/users/{id}，id为0时使用self. The GET reply maps to ProfileResponse.
 */
public class UserInfoRequest extends BaseApi {
    private int userId;

    public UserInfoRequest() {
        getRspCls = ProfileResponse.class;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String url() {
        return "/users/" + (userId != 0 ? String.valueOf(userId) : "self");
    }
}
