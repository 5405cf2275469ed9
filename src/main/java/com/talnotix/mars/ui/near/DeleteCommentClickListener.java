/*
 * Handles a pick in the delete dialog shown on a long press of the user's own comment. The
 * listener keeps the comment id for the request and the list position for DeleteCommentCallback,
 * which removes the row once the server confirms.
 */
package com.talnotix.mars.ui.near;

import android.content.DialogInterface;

import com.talnotix.mars.api.model.CommentDetailRequest;

class DeleteCommentClickListener implements DialogInterface.OnClickListener {

    final PostCommentHolder holder;
    final int commentId;
    final int position;

    DeleteCommentClickListener(PostCommentHolder holder, int commentId, int position) {
        this.holder = holder;
        this.commentId = commentId;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog lists a single item, so only index 0 sends a deletion and any other value is
        // ignored.
        switch (i) {
            case 0:
                CommentDetailRequest request = new CommentDetailRequest();
                request.setId(commentId);
                // Takes no failure callback and tags the request with this class's simple name.
                request.delete(holder.getContext(),
                        new DeleteCommentCallback(this),
                        null, getClass().getSimpleName());
                break;
        }
    }
}
