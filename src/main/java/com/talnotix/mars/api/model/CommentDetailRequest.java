/*
 * Request for one comment. The id goes only into the path, never into the parameters.
 */
package com.talnotix.mars.api.model;

import com.talnotix.mars.net.BaseApi;

public class CommentDetailRequest extends BaseApi {
    private int id;

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String url() {
        return "/comments/" + id;
    }
}
