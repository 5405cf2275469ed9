/*
 * Routes a BaseFragment's picker action sheet to that fragment's PhotoPicker: the first extra
 * button takes a photo, the second picks one, and dismissal does nothing.
 */
package com.talnotix.mars.common;

import com.talnotix.mars.ui.widget.ActionListener;
import com.talnotix.mars.ui.widget.ActionSheetBuilder;

class FragmentDialogListener implements ActionListener {
	
	final BaseFragment fragment;
	
	FragmentDialogListener(BaseFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onDismiss(ActionSheetBuilder sheet, boolean isChecked) {}
	
	@Override
	public void onOtherButtonClick(ActionSheetBuilder sheet, int which) {
        // Any index other than 0 or 1 is ignored.
        if (which == 0) {
	   		 fragment.photoPicker.takePhoto();
        } else if (which == 1) {
	   		 fragment.photoPicker.pickPhoto();
        }
	}
}
