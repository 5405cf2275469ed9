/*
 * Request for /miscs/version; the constructor sets getRspCls to VersionResponse and adds no
 * parameters.
 */
package com.talnotix.mars.api.model;

import com.talnotix.mars.net.BaseApi;

/**
 * 获取版本信息
 */
public class VersionRequest extends BaseApi {

    public VersionRequest() {
        getRspCls = VersionResponse.class;
    }

    @Override
    public String url() {
        return "/miscs/version";
    }

}
