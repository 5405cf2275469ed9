/*
 * Keeps a PhotoBrowserActivity's page counter text and currentIndex in step with its ViewPager
 * while pages scroll.
 */
package com.talnotix.mars.common;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	
	final PhotoBrowserActivity activity;
	
	PageChangeListener(PhotoBrowserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Shows a 1-based position, so position 0 of 5 photos reads 1/5; this runs on every scroll
		// frame, not only when a page settles.
		activity.pageIndicator.setText(position + 1 + "/" + activity.photoPaths.size());
		activity.currentIndex = position;
	}
	
	@Override
	public void onPageScrollStateChanged(int value) {}
	
	@Override
	public void onPageSelected(int value) {}
}
