/*
 * Plain data holder for the basic fields of a feed post, extended by FeedDetail.
 */
package com.talnotix.mars.api.model;

public class Feed {

    public int id;

    public String photo;

    public int live;

    public String poid;

    public String content;
}
