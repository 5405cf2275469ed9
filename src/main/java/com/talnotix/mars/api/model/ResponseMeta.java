/*
 * Status block of each reply. The listeners build one with a default code of 0 and only the
 * message set.
 */
package com.talnotix.mars.api.model;

public class ResponseMeta {
    public int code = 0;
    public String error = "";
    public String message = "";
}
