package com.talnotix.mars.ui.near;

import com.a.a.aa;
import com.a.a.a.t;
import com.a.a.a.u;
import com.talnotix.mars.common.ImageLoaderManager;
import com.talnotix.mars.helper.UrlUtils;

/**
 * Loads the feed photo, then a second image via ThumbnailUploadCallback, before sharing; failure
 * at either step still shares.
 */
class ImageUploadCallback implements u {
	final PostActivity activity;
	
	ImageUploadCallback(PostActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(t container, boolean isImmediate) {
		// 原图加载完成回调
		if (container.b() != null) {
			// 保留原图
			activity.bitmap = container.b();
			// 加载分享用的小图
			ImageLoaderManager.getInstance().getImageLoader().a(UrlUtils.appendFormatSuffix(activity.feed.photo, "fl"), new ThumbnailUploadCallback(this));
		}
	}

	@Override
	public void a(aa error) {
		// 原图加载失败后仍继续分享，不附带图片
		activity.hideLoading();
		PostActivity.shareFeed(activity, null, null);
	}
}
