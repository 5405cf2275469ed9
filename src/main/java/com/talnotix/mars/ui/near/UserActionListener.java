/*
 * Maps the user action sheet's buttons to actions: index 0 opens a chat with the poster, and index
 * 1 reports the post.
 */
package com.talnotix.mars.ui.near;

import com.talnotix.mars.ui.widget.ActionListener;
import com.talnotix.mars.ui.widget.ActionSheetBuilder;

class UserActionListener implements ActionListener {
    final PostCell cell;

    UserActionListener(PostCell cell) {
        this.cell = cell;
    }

    @Override
    public void onOtherButtonClick(ActionSheetBuilder sheet, int itemId) {
        // The indices follow the order of the button titles in showUserMenu.
        if (itemId == 0) {
            cell.openChat();
        } else if (itemId == 1) {
            cell.report(2, cell.post.id);
        }
    }

    /**
     * Dismissal, cancelled or not, needs no action.
     */
    @Override
    public void onDismiss(ActionSheetBuilder sheet, boolean cancel) {
    }
}
