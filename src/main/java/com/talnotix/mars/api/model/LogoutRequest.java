/*
 * Request bound to /logout that adds no parameters and sets no response class.
 */
package com.talnotix.mars.api.model;

import com.talnotix.mars.net.BaseApi;

public class LogoutRequest extends BaseApi {

    @Override
    public String url() {
        return "/logout";
    }
}
