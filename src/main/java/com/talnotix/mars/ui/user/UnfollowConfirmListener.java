/*
 * Positive-button handler of the unfollow confirmation dialog; it sends the delete follow request
 * through followAction and ignores the dialog and button index.
 */
package com.talnotix.mars.ui.user;

import android.content.DialogInterface;

class UnfollowConfirmListener implements DialogInterface.OnClickListener {
    final UserCenterActivity activity;

    UnfollowConfirmListener(UserCenterActivity a) {
        activity = a;
    }
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.followAction("delete");
    }
}
