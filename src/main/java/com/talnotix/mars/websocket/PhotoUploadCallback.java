/*
 * Finishes a photo message whose local file went to upload first. Success puts the uploaded URL
 * into the message and sends it as a frame. An error stores the message as failed. The message is
 * the same object the service keeps as pending, so the server's echo still matches it by u.
 */
package com.talnotix.mars.websocket;

import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.FileListResponse;
import com.talnotix.mars.api.model.PushMessage;
import com.talnotix.mars.api.model.ResponseMeta;
import com.talnotix.mars.net.ErrorCallback;
import com.talnotix.mars.net.SuccessCallback;

/**
 * A photo message's upload: on success the message goes out with the photo's URL, else its row
 * is marked failed.
 */
class PhotoUploadCallback implements SuccessCallback, ErrorCallback {
    final WsService service;
    final PushMessage message;

    PhotoUploadCallback(WsService service, PushMessage message) {
        this.service = service;
        this.message = message;
    }

    @Override
    public void onSuccess(BaseResponse2 br) {
        // Only the first returned file's URL is used, and it replaces the local path held in m.
        message.m = ((FileListResponse) br).data.files.get(0).url;
        service.sendFrame(message);
    }

    @Override
    public void onError(ResponseMeta meta) {
        service.markFailed(message);
    }
}
