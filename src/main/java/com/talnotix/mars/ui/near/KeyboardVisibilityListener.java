/*
 * Layout listener that compares the list view's current height with its first nonzero height to
 * tell when the view has been resized, and switches the input bar between its send and add
 * buttons.
 */
package com.talnotix.mars.ui.near;

import android.text.TextUtils;
import android.view.ViewTreeObserver;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PostActivity activity;
	
	KeyboardVisibilityListener(PostActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onGlobalLayout() {
		if (activity.fullHeight == 0) {
			activity.fullHeight = activity.listView.getHeight();
		}
		int decrement = activity.fullHeight - activity.listView.getHeight();
		int increment = activity.listView.getHeight() - activity.fullHeight;
		
		// A change over 200 pixels either way shows send: fullHeight 1600 and current 1000 give
		// decrement 600. Otherwise send shows only when the input holds text.
		if (decrement > 200 || increment > 200) {
			activity.inputBar.setSendVisible(true);
			activity.inputBar.setAddBtnVisible(false);
		} else {
			if (TextUtils.isEmpty(activity.inputBar.getInputViewStr())) {
				activity.inputBar.setSendVisible(false);
				activity.inputBar.setAddBtnVisible(true);
			} else {
				activity.inputBar.setSendVisible(true);
				activity.inputBar.setAddBtnVisible(false);
			}
		}
	}
}
