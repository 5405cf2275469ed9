/*
 * Routes a BaseActivity's picker action sheet to its PhotoPicker the same way
 * FragmentDialogListener does: 0 takes a photo, 1 picks one, and other indices and dismissal do
 * nothing.
 */
package com.talnotix.mars.common;

import com.talnotix.mars.ui.widget.ActionListener;
import com.talnotix.mars.ui.widget.ActionSheetBuilder;

class SelectionListener implements ActionListener {
	
	final BaseActivity activity;
	
	SelectionListener(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onOtherButtonClick(ActionSheetBuilder sheet, int which) {
		if (which == 0) {
			activity.photoPicker.takePhoto();
        } else if (which == 1) {
        	activity.photoPicker.pickPhoto();
        }
	}
	
	@Override
	public void onDismiss(ActionSheetBuilder sheet, boolean isChecked) {}
}
