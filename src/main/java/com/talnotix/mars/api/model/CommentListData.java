/*
 * Holds the two comment lists of a response: top_comments and comments.
 */
package com.talnotix.mars.api.model;

import java.util.List;

public class CommentListData {

    public List<Comment> top_comments;

    public List<Comment> comments;
}
