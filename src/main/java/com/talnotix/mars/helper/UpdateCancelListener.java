/*
 * Marks the UpdateDialog it was built with as cancelled when that dialog is cancelled, by setting
 * the dialog's cancelled flag.
 */
package com.talnotix.mars.helper;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnCancelListener {
	final UpdateDialog dialog;

	UpdateCancelListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.dialog.cancelled = true;
	}
}
