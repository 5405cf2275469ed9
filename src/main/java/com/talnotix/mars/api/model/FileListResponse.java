/*
 * Response that extends BaseResponse2 and carries FileListData in its data field.
 */
package com.talnotix.mars.api.model;

public class FileListResponse extends BaseResponse2 {

    public FileListData data;
}
