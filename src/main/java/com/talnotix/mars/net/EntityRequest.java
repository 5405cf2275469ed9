/*
 * A Volley StringRequest that takes its headers and body from its BaseApi. Without an HttpEntity,
 * the body is the request's params encoded by encodeParameters. With an entity, the entity's bytes
 * and its own content type are sent. The request runs at high priority.
 */
package com.talnotix.mars.net;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.Request.Priority;
import com.android.volley.toolbox.StringRequest;
import com.talnotix.mars.helper.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpEntity;

class EntityRequest extends StringRequest {

    final BaseApi request;
    final HttpEntity entity;

    EntityRequest(BaseApi request, int method, String url, Listener listener,
                  ErrorListener errorListener, HttpEntity entity) {
        super(method, url, listener, errorListener);
        this.request = request;
        this.entity = entity;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns the BaseApi header map itself, so entries put into it before dispatch are what
        // gets sent.
        return this.request.headers;
    }

    /**
     * Returns null; the body is built in getBody() instead.
     */
    @Override
    protected Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getBodyContentType() {
        // With an entity, its own Content-Type value is used, so the type matches the bytes getBody()
        // writes.
        return this.entity == null ? super.getBodyContentType() : this.entity.getContentType()
                .getValue();
    }

    @Override
    public byte[] getBody() {
        byte[] ret;
        if (this.entity == null) {
            ret = this.request.encodeParameters(this.request.params);
        } else {
            // The whole entity is buffered in memory before it is sent.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                this.entity.writeTo(bos);
            } catch (IOException e) {
                AppUtils.noOp(BaseApi.TAG, e.toString());
            }
            ret = bos.toByteArray();
        }
        return ret;
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }
}
