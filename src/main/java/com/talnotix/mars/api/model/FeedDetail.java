/*
 * A Feed extended with an author User, a PoiResult address, vote and comment counts, a distance
 * string, a vote value and inline comments.
 */
package com.talnotix.mars.api.model;

import java.util.List;

public class FeedDetail extends Feed {

    public User user;

    public PoiResult address;

    public int vote_c;

    public int comment_c;

    public int created_at;

    public String distance;

    public int vote;

    public List<Comment> comments;
}
