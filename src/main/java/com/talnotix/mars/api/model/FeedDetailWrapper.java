/*
 * Single-field wrapper, so a FeedDetail is read from the payload key feed.
 */
package com.talnotix.mars.api.model;

public class FeedDetailWrapper {

    public FeedDetail feed;
}
