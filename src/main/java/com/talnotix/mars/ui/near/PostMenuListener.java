/*
 * Handles the two-item more menu. Item 0 hands the post to the listener when the user may delete
 * it and otherwise reports it; item 1 starts sharing.
 */
package com.talnotix.mars.ui.near;

import android.content.DialogInterface;

class PostMenuListener implements DialogInterface.OnClickListener {
    final PostCell cell;

    PostMenuListener(PostCell cell) {
        this.cell = cell;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        switch (item) {
            case 0:
                if (cell.isSelf || cell.canDelete) {
                    // Without a listener, the delete choice does nothing.
                    if (cell.listener != null) {
                        cell.listener.onPostAction(cell, cell.post);
                    }
                } else {
                    // Type 2 is the same report type the user menu sends.
                    cell.report(2, cell.post.id);
                }
                break;
            case 1:
                cell.loadBigImage();
                break;
        }
    }
}
