/*
 * When the action popup closes, this also closes the fragment's separate popupWindow, which
 * showActionPopup opens alongside it.
 */
package com.talnotix.mars.ui.user;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final UserFragment fragment;

    PopupDismissListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.popupWindow.dismiss();
    }
}
