/*
 * Handles a tap in the profile's more menu, whose entries showMoreMenu builds in this order:
 * report first, block or unblock second.
 */
package com.talnotix.mars.ui.user;

import android.content.DialogInterface;

import com.talnotix.mars.api.model.Constants;

class MoreMenuClickListener implements DialogInterface.OnClickListener {
    final UserCenterActivity activity;

    MoreMenuClickListener(UserCenterActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 reports the viewed user, index 1 goes to onBlockClicked, which unblocks or asks
        // to block, and any other index does nothing.
        switch (which) {
            case 0:
                activity.showReport(Constants.ABUSES_RES_TYPE_USER,activity.userId);
                break;
            case 1:
                activity.onBlockClicked();
                break;
        }
    }
}
