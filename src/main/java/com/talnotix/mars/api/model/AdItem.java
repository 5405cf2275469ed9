/*
 * Plain data holder for one advertisement entry, listed in FeedListData.ads.
 */
package com.talnotix.mars.api.model;

public class AdItem {

    public int id;

    public int ad_type;

    public String image;

    public String data;
}
