/*
 * After a delete request succeeds, shows a toast, removes the row at the position captured by the
 * DeleteCommentClickListener from the holder's adapter, and refreshes the list.
 */
package com.talnotix.mars.ui.near;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.helper.AppUtils;

class DeleteCommentCallback implements SuccessCallback {

    final DeleteCommentClickListener parent;

    DeleteCommentCallback(DeleteCommentClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(BaseResponse2 response) {
        AppUtils.showToast(parent.holder.getContext(), "删除成功");
        parent.holder.adapter.removeItem(parent.position);
        parent.holder.adapter.notifyDataSetChanged();
    }
}
