/*
 * Second listener of PostActivity's share image chain, created by FeedImageLoadCallback after the
 * first bitmap has been kept. On success or failure, it ends the loading state and calls shareFeed
 * once.
 */
package com.talnotix.mars.ui.near;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

/**
 * Second image step of sharing; shareFeed gets this image first and the kept activity.bitmap
 * second.
 */
class FeedFullImageLoadCallback implements ImageListener {
	final FeedImageLoadCallback outer;
			
	FeedFullImageLoadCallback(FeedImageLoadCallback outer) {
		this.outer = outer;
	}
	
	@Override
	public void onResponse(ImageContainer container, boolean isImmediate) {
		// 小图加载完成回调
		if (container.getBitmap() != null) {
			// Volley can answer immediately with a null bitmap; loading stays on through that case
			// and ends only when a real bitmap arrives.
			outer.activity.hideLoading();
			// 调用分享方法
			outer.activity.shareFeed(container.getBitmap(), outer.activity.bitmap);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// 小图加载失败则直接调用分享方法，不附加小图
		outer.activity.hideLoading();
		outer.activity.shareFeed(null, outer.activity.bitmap);
	}
}
