/*
 * Records a share at the shares endpoint. Each setter stores its value and registers it as a
 * parameter of the same name. The PLATFORM_ and RES_TYPE_ constants supply the numbers passed to
 * setPlatform and setRes_type.
 */
package com.talnotix.mars.api.model;

import com.talnotix.mars.net.BaseApi;

public class ShareRequest extends BaseApi {
    private int res_type;
    private int res_data;
    private int platform;
    private String url;

    /**
     * These are platform codes 1 to 4, sent as the platform parameter.
     */
    public static final int PLATFORM_WEIBO = 1;
    public static final int PLATFORM_WX = 2;
    public static final int PLATFORM_WX_TIMELINE = 3;
    public static final int PLATFORM_QQ = 4;

    /**
     * 1 用户
     * 2 帖子
     */
    public static final int RES_TYPE_USER = 1;
    public static final int RES_TYPE_POST = 2;
    /**
     * The url parameter is a separate string, because res_data holds only an int.
     */
    public static final int RES_TYPE_URL = 10;

    public int getPlatform() {
        return platform;
    }

    public int getRes_data() {
        return res_data;
    }

    public int getRes_type() {
        return res_type;
    }

    public String getUrl() {
        return url;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
        setParam("platform", platform);
    }

    public void setRes_data(int res_data) {
        this.res_data = res_data;
        setParam("res_data", res_data);
    }

    public void setRes_type(int res_type) {
        this.res_type = res_type;
        setParam("res_type", res_type);
    }

    public void setUrl(String url) {
        this.url = url;
        setParam("url", url);
    }

    @Override
    public String url() {
        return "/miscs/shares";
    }
}
