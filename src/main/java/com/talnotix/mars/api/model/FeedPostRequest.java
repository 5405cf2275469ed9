/*
 * Posts a new feed to /feeds and parses the reply as FeedResponse. Each setter keeps its value in
 * a field and registers the same value as a parameter. This class adds only the values that passed
 * through a setter, so the field defaults by themselves add nothing to the parameters.
 */
package com.talnotix.mars.api.model;

import com.talnotix.mars.net.BaseApi;

public class FeedPostRequest extends BaseApi {
    private String content;
    /**
     * The 0 here lives only in the field. This class adds live to the parameters only when setLive
     * is called, and the same holds for anonymous.
     */
    private int live = 0;
    private String photo;
    private String poid;
    private int anonymous = 0;

    public FeedPostRequest() {
        postRspCls = FeedResponse.class;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public String getContent() {
        return content;
    }

    public int getLive() {
        return live;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPoid() {
        return poid;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
        setParam("anonymous", anonymous);
    }

    public void setContent(String content) {
        this.content = content;
        setParam("content", content);
    }

    public void setLive(int live) {
        this.live = live;
        setParam("live", live);
    }

    public void setPhoto(String photo) {
        this.photo = photo;
        setParam("photo", photo);
    }

    public void setPoid(String poid) {
        this.poid = poid;
        setParam("poid", poid);
    }

    @Override
    public String url() {
        return "/feeds";
    }
}
