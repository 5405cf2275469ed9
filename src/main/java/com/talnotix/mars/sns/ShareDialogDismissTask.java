package com.talnotix.mars.sns;

/**
 * Detaches the dialog overlay from the decor view once the exit animation has run.
 */
class ShareDialogDismissTask implements Runnable {
    final ShareDialogFragment dialog;

    ShareDialogDismissTask(ShareDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.decorView.removeView(dialog.dialogView);
    }
}
