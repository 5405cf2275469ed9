/*
 * When run, collapses a BaseListFragment's list header to zero visible height, as scheduled by
 * finishRefreshDelayed.
 */
package com.talnotix.mars.common;

class HeaderHideRunnable implements Runnable {
	
	private final BaseListFragment fragment;
	
	HeaderHideRunnable(BaseListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.listView.getHeader().setVisibleHeight(0);
	}
}
