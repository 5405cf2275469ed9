/*
 * Response whose data field holds the FeedDetail one level down, in FeedDetailWrapper.feed.
 */
package com.talnotix.mars.api.model;

public class FeedDetailResponse extends BaseResponse2 {

    public FeedDetailWrapper data;
}
