/*
 * Sends feedback text to the feedbacks endpoint. setContent stores the text and registers it as
 * the content parameter.
 */
package com.talnotix.mars.api.model;

import com.talnotix.mars.net.BaseApi;

public class FeedbackRequest extends BaseApi {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        setParam("content", content);
    }

    @Override
    public String url() {
        return "/miscs/feedbacks";
    }
}
