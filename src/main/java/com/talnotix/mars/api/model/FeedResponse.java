/*
 * Response whose data field wraps a plain Feed inside FeedWrapper.feed.
 */
package com.talnotix.mars.api.model;

public class FeedResponse extends BaseResponse2 {

    public FeedWrapper data;
}
