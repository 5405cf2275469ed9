/*
 * Plain holder for one pushed message: short-named string and int fields kept as given, plus a
 * sender User, an alert text and a MessageData payload.
 */
package com.talnotix.mars.api.model;

public class PushMessage {

    public String t;

    public String txt;

    public User sender;

    public int mt;

    public int ct;

    public int st;

    public MessageData data;

    public String m;

    public int ctt;

    public int s;

    public String u;

    public String alert;

    public int r;
}
