/*
 * First listener of PostActivity's share chain. A non-null bitmap is kept in activity.bitmap, and
 * a second load starts for the feed photo URL with the "fl" suffix. The loading state stays on
 * until the second listener, or this one's error path, ends it.
 */
package com.talnotix.mars.ui.near;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.talnotix.mars.common.ImageLoaderManager;
import com.talnotix.mars.helper.UrlUtils;

/**
 * Loads the feed photo, then a second image via FeedFullImageLoadCallback, before sharing; failure
 * at either step still shares.
 */
class FeedImageLoadCallback implements ImageListener {
	final PostActivity activity;
	
	FeedImageLoadCallback(PostActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * A null bitmap here is Volley's immediate answer for an uncached image and is ignored; the
	 * bitmap arrives in a later call.
	 */
	@Override
	public void onResponse(ImageContainer container, boolean isImmediate) {
		// 原图加载完成回调
		if (container.getBitmap() != null) {
			// 保留原图
			activity.bitmap = container.getBitmap();
			// 加载分享用的小图
			ImageLoaderManager.getInstance().getImageLoader().get(UrlUtils.appendFormatSuffix(activity.feed.photo, "fl"), new FeedFullImageLoadCallback(this));
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// 原图加载失败后仍继续分享，不附带图片
		activity.hideLoading();
		activity.shareFeed(null, null);
	}
}
