/*
 * Payload for a feed list: ads, a samecity int and one PageResult page of FeedDetail items.
 */
package com.talnotix.mars.api.model;

import java.util.List;

public class FeedListData {

    public List<AdItem> ads;

    public int samecity;

    public PageResult<FeedDetail> feeds;
}
