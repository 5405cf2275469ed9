/*
 * Hides the soft keyboard in a BaseListActivity when its list shrinks sharply, treating the first
 * non-zero height seen as the full height.
 */
package com.talnotix.mars.common;

import android.view.ViewTreeObserver;

import com.talnotix.mars.helper.AppUtils;

class ListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
	
	private final BaseListActivity listActivity;
	
	ListLayoutListener(BaseListActivity listActivity) {
		this.listActivity = listActivity;
	}
	
	@Override
    public void onGlobalLayout() {
		// While the list still measures 0 this records 0 again, and the check below cannot pass.
		if (listActivity.listHeight == 0) {
			listActivity.listHeight = listActivity.listView.getHeight();
		}
		// Example: a first height of 1200 and a current height of 80 give a drop of 1120, which is
		// over 200 with 80 under 100, so the keyboard is hidden; a drop to 600 does not qualify.
		if (listActivity.listHeight - listActivity.listView.getHeight() > 200 && listActivity.listView.getHeight() < 100) {
			AppUtils.hideSoftInput(listActivity.self(), listActivity.getCurrentFocus());
		}
	}
}
