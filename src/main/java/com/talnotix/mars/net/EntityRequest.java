package com.talnotix.mars.net;

import com.a.a.ErrorListener;
import com.a.a.Listener;
import com.a.a.Priority;
import com.a.a.a.StringRequest;
import com.talnotix.mars.helper.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * String request whose body is either the BaseApi's encoded params or a serialized HttpEntity. It
 * sends the BaseApi's headers and uses HIGH priority.
 */
class EntityRequest extends StringRequest {

    final BaseApi request;
    final HttpEntity entity;

    EntityRequest(BaseApi req, int method, String url, Listener listener,
                  ErrorListener errorListener, HttpEntity ce) {
        super(method, url, listener, errorListener);
        this.request = req;
        this.entity = ce;
    }

    @Override
    public Map<String, String> getHeaders() {
        return this.request.headers;
    }

    /**
     * Returns null; the body is built in p() instead.
     */
    @Override
    protected Map<String, String> m() {
        return null;
    }

    @Override
    public String o() {
        // With an entity, its own Content-Type value is used, so the type matches the bytes p()
        // writes.
        return this.entity == null ? super.o() : this.entity.getContentType()
                .getValue();
    }

    @Override
    public byte[] p() {
        byte[] ret;
        if (this.entity == null) {
            ret = this.request.encodeParameters(this.request.params);
        } else {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // On IOException the bytes written so far are still returned and sent.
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
        // Every request of this type is queued at HIGH priority.
        return Priority.HIGH;
    }
}
