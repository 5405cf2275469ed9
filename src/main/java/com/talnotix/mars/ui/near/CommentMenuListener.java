/*
 * Routes button taps from a comment's action sheet back to its PostCommentHolder. Dismissing the
 * sheet does nothing.
 */
package com.talnotix.mars.ui.near;

import com.talnotix.mars.ui.widget.ActionListener;
import com.talnotix.mars.ui.widget.ActionSheetBuilder;

class CommentMenuListener implements ActionListener {

    final PostCommentHolder holder;

    CommentMenuListener(PostCommentHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onOtherButtonClick(ActionSheetBuilder builder, int which) {
        // The indexes follow the title order set in showActionMenu: 0 is private chat and 1 is
        // report.
        if (which == 0) {
            holder.openChat();
        } else if (which == 1) {
            holder.reportComment(3, holder.comment.id);
        }
    }

    @Override
    public void onDismiss(ActionSheetBuilder builder, boolean isShowing) {

    }
}
