/*
 * Request for the self anonymity feeds path. Its GET reply is parsed as StorageQuotaResponse, the
 * class set in the constructor.
 */
package com.talnotix.mars.api.model;

import com.talnotix.mars.net.BaseApi;

public class AnonymityFeedsRequest extends BaseApi {
    public AnonymityFeedsRequest() {
        getRspCls = StorageQuotaResponse.class;
    }
    @Override
    public String url() {
        return "/users/self/feeds/anonymity";
    }
}
