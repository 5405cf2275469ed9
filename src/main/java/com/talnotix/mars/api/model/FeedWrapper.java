/*
 * Single-field wrapper, so a Feed is read from the payload key feed.
 */
package com.talnotix.mars.api.model;

public class FeedWrapper {

    public Feed feed;
}
