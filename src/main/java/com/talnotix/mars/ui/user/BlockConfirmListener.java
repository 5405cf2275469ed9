/*
 * Positive-button handler of the block confirmation dialog built in onBlockClicked; it ignores the
 * dialog and button index and calls block.
 */
package com.talnotix.mars.ui.user;

import android.content.DialogInterface;

class BlockConfirmListener implements DialogInterface.OnClickListener {
    final UserCenterActivity activity;

    BlockConfirmListener(UserCenterActivity a) {
        activity = a;
    }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.block();
        }
    }
