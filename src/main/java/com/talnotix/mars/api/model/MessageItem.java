/*
 * Plain holder for one message entry: its text, photos, users, timestamp, and the linked feed id
 * and content.
 */
package com.talnotix.mars.api.model;

public class MessageItem {
    public String content;
    public String photos;
    public User user;
    public int timestamp;
    public User at;
    public int feed_id;
    public String feed_content;
}
