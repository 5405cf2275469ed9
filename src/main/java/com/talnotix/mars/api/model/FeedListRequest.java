/*
 * Lists feeds with GET, and the reply is parsed as FeedListResponse. The path suffix is a free
 * string, set through setUrl or derived by setUserId. Tab and refresh go out as parameters.
 */
package com.talnotix.mars.api.model;

import com.talnotix.mars.net.QueryRequest;

public class FeedListRequest extends QueryRequest {
    private String url;
    private String tab;
    private int refresh;

    public FeedListRequest() {
        getRspCls = FeedListResponse.class;
    }

    public int getRefresh() {
        return refresh;
    }

    public String getTab() {
        return tab;
    }

    public void setRefresh(int refresh) {
        this.refresh = refresh;
        setParam("refresh", refresh);
    }

    public void setTab(String tab) {
        this.tab = tab;
        setParam("tab", tab);
    }

    /**
     * setUrl and setUserId write the same suffix, so whichever is called last decides the path.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * A user's own feeds: /feeds/users/{id}, or /feeds/users/self for 0.
     */
    @Override
    public void setUserId(int userId) {
        setUrl("users/" + (userId != 0 ? String.valueOf(userId) : "self"));
    }

    @Override
    public String url() {
        // The stored suffix is joined after /feeds/ as it is, so a suffix that starts with a slash
        // would give a double slash.
        return "/feeds/" + url;
    }
}
