/*
 * Response whose data field carries FeedListData for a list of feeds.
 */
package com.talnotix.mars.api.model;

public class FeedListResponse extends BaseResponse2 {

    public FeedListData data;
}
