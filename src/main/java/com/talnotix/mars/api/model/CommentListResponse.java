/*
 * Response that extends BaseResponse2 and carries a CommentListData in its data field.
 */
package com.talnotix.mars.api.model;

public class CommentListResponse extends BaseResponse2 {

    public CommentListData data;
}
