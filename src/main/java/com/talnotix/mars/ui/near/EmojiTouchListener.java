/*
 * Touch listener that resets the publish screen's face button icon on any touch; returning false
 * lets the touched view still handle the event.
 */
package com.talnotix.mars.ui.near;

import android.view.MotionEvent;
import android.view.View;

import com.talnotix.mars.R;

class EmojiTouchListener implements View.OnTouchListener {
	final PostPublishActivity activity;
	
	EmojiTouchListener(PostPublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		activity.faceBtn.setImageResource(R.drawable.chat_icon_xiaolian);
		return false;
	}
}
