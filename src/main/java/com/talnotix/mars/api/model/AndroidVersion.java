/*
 * Plain holder for update details. ApiResponseListener reads its url, message and force to build
 * the update dialog.
 */
package com.talnotix.mars.api.model;

public class AndroidVersion {
    public String version;
    public String message;
    public String description;
    public String md5;
    public int force;
    public String url;
    public long size;
    public String releaseDate;
}
