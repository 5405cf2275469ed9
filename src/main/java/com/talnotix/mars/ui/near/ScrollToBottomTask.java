/*
 * Runnable that selects the last row of the activity's list adapter; it does nothing while the
 * list view is null.
 */
package com.talnotix.mars.ui.near;

class ScrollToBottomTask implements Runnable {
	final PostActivity activity;
	
	ScrollToBottomTask(PostActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (activity.listView != null) {
			activity.listView.setSelection(activity.listView.getAdapter().getCount() - 1);
		}
	}
}
