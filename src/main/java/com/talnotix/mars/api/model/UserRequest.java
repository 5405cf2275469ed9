/*
 * Builds the path for one user lookup, preferring id and then the self string; the GET reply maps
 * to UserResponse.
 */
package com.talnotix.mars.api.model;

import android.text.TextUtils;

import com.talnotix.mars.net.BaseApi;

/**
 * 获取用户资料:/users/{id}，未设置id时使用self
 */
public class UserRequest extends BaseApi {

    public UserRequest() {
        getRspCls = UserResponse.class;
    }

    private int id;
    /**
     * Put into the path as given, with no encoding, so its text becomes the path segment.
     */
    private String self;

    /**
     * An id of 0 counts as unset. With id 42 this gives "/users/42"; with no id it uses self; with
     * neither it gives "/users/".
     */
    @Override
    public String url() {
        String url = "";
       if(id != 0){
           url = String.valueOf(id);
       }else if(!TextUtils.isEmpty(self)){
           url = self;
       }
        return "/users/"+url;
    }

    public int getId() {
        return id;
    }

    public String getSelf() {
        return self;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Read only when id is 0; an empty or null value is skipped.
     */
    public void setSelf(String self) {
        this.self = self;
    }
}
