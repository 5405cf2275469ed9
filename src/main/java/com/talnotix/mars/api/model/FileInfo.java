/*
 * Plain holder pairing a file name with its url, listed in FileListData.
 */
package com.talnotix.mars.api.model;

public class FileInfo {

    public String name;

    public String url;
}
