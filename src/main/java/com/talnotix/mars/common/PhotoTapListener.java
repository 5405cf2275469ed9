/*
 * Handles a tap on a photo page: in edit mode it toggles the activity's edit popup, otherwise it
 * closes the photo browser.
 */
package com.talnotix.mars.common;

import android.view.Gravity;
import android.view.View;

import com.talnotix.mars.ui.widget.photoviewutil.OnPhotoTapListener;

class PhotoTapListener implements OnPhotoTapListener  {
	
	final PhotoPagerAdapter adapter;
	
	PhotoTapListener(PhotoPagerAdapter adapter) {
		this.adapter = adapter;
	}
	
    @Override
    public void onPhotoTap(View view, float x, float y) {
		if (adapter.activity.editMode) {
			// A showing popup is dismissed; otherwise it is shown at the top, anchored on the
			// tapped view.
			if (adapter.activity.editPopup != null && adapter.activity.editPopup.isShowing()) {
				adapter.activity.editPopup.dismiss();
			} else {
				adapter.activity.editPopup.showAtLocation(view, Gravity.TOP, 0, 0);
			}
		} else {
		 // Any exception from finish is swallowed, so a tap never throws from here.
		 try {
			 adapter.activity.finish();
		 } catch (Exception e) {}
	   	}
    }
}
