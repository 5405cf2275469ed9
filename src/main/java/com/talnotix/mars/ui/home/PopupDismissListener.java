/*
 * Dismiss listener that calls dismiss on the fragment's popupWindow when the popup is dismissed.
 */
package com.talnotix.mars.ui.home;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final NearbyFragment homeFragment;

    PopupDismissListener(NearbyFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onDismiss() {
        this.homeFragment.popupWindow.dismiss();
    }
}
