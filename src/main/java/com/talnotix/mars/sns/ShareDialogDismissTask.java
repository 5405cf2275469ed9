package com.talnotix.mars.sns;

import android.view.View;
import android.view.ViewGroup;

/**
 * Detaches the dialog overlay from the decor view once the exit animation has run. It takes the
 * views shown when it is made, as the retained dialog shows new ones after a rotation.
 */
class ShareDialogDismissTask implements Runnable {
    final ShareDialogFragment dialog;
    final ViewGroup decorView;
    final View dialogView;

    ShareDialogDismissTask(ShareDialogFragment dialog) {
        this.dialog = dialog;
        decorView = dialog.decorView;
        dialogView = dialog.dialogView;
    }

    @Override
    public void run() {
        decorView.removeView(dialogView);
    }
}
