/*
 * Dialog button listener that finishes the PostPublishActivity when pressed; the button index is
 * ignored.
 */
package com.talnotix.mars.ui.near;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
	final PostPublishActivity activity;
	
	FinishDialogListener(PostPublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
