/*
 * Uploads files to /files/upload and parses the POST reply as FileListResponse.
 */
package com.talnotix.mars.api.model;

import com.talnotix.mars.net.BaseApi;

public class UploadRequest extends BaseApi {

    public UploadRequest() {
        postRspCls = FileListResponse.class;
    }

    public void addFile(String key, String value) {
        setFile(key, value);
    }

    /**
     * Empties the inherited files map, so a later upload with this object sends none of the
     * earlier files.
     */
    public void clear() {
        this.files.clear();
    }

    @Override
    public String url() {
        return "/files/upload";
    }
}
