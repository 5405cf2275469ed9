/*
 * Runnable that scrolls the activity's list to one row.
 */
package com.talnotix.mars.ui.near;

import android.annotation.TargetApi;
import android.os.Build;

class ScrollPositionTask implements Runnable {
	final PostActivity activity;
	final int offset;
	final int position;
	
	ScrollPositionTask(PostActivity activity, final int offset, final int position) {
		this.activity = activity;
		this.offset = offset;
		this.position = position;
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void run() {
		if (activity.listView != null) {
			// A nonzero offset is measured from the bottom: height 1200 and offset 300 place the
			// row 900 pixels from the top, while zero places it at the top.
			int actualOffset = offset != 0 ? activity.listView.getHeight() - offset : 0;
			
			activity.listView.setSelectionFromTop(position, actualOffset);
		}
	}
}
