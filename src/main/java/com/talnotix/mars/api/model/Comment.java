/*
 * Plain data holder for one comment, listed by CommentListData and FeedDetail, with two User
 * references.
 */
package com.talnotix.mars.api.model;

public class Comment {

    public int id;

    public int floor;

    public int created_at;

    public int vote;

    public int vote_c;

    public String content;

    public User at;

    public User user;
}
