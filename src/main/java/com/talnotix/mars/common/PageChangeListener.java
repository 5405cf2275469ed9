package com.talnotix.mars.common;

import android.support.v4.view.ck;

class PageChangeListener implements ck {
	
	final PhotoBrowserActivity activity;
	
	PageChangeListener(PhotoBrowserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(int position, float positionOffset, int positionOffsetPixels) {
		// Shows a one-based position, so index 0 of 5 pages reads "1/5", and records the current
		// index.
		activity.pageIndicator.setText(position + 1 + "/" + activity.photoPaths.size());
		activity.currentIndex = position;
	}
	
	@Override
	public void a_(int value) {}
	
	@Override
	public void b_(int value) {}
}
