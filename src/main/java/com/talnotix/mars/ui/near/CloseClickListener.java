/*
 * Click listener that finishes the PostActivity on each tap, ignoring the clicked view.
 */
package com.talnotix.mars.ui.near;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final PostActivity activity;
	
	CloseClickListener(PostActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
