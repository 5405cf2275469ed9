/*
 * After a background image upload succeeds, stores the first returned file URL in the fragment's
 * selectedImagePath, then calls updateBackground.
 */
package com.talnotix.mars.ui.user;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.FileListResponse;

class BackgroundUploadCallback implements SuccessCallback {
    final UserFragment fragment;

    BackgroundUploadCallback(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseResponse2 response) {
        FileListResponse uploadResp = (FileListResponse) response;
        // get(0) throws IndexOutOfBoundsException if the upload returns no files; any files after
        // the first are ignored.
        fragment.selectedImagePath = uploadResp.data.files.get(0).url;
        fragment.updateBackground();
    }
}
