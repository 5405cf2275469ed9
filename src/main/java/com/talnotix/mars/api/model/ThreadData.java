/*
 * Holds a thread id with its feed, sender, receiver and mt string.
 */
package com.talnotix.mars.api.model;

public class ThreadData {
    public String mt;
    public Feed feeds;
    public String thread;
    public User receiver;
    public User sender;
}
