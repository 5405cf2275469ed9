/*
 * Base for list requests: subclasses build their paths from userId, and setOffset passes the
 * paging position as a request parameter.
 */
package com.talnotix.mars.net;

/**
 * A request for a paged list: offset goes into the params (the query string of a GET), and
 * userId names whose list it is, 0 meaning the signed-in user.
 */
public abstract class QueryRequest extends BaseApi {

    protected int userId;

    public void setOffset(int offset) {
        setParam("offset", offset);
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
