package com.talnotix.mars.ui.near;

import com.a.a.aa;
import com.a.a.a.t;
import com.a.a.a.u;

/**
 * Second image step of sharing; shareFeed gets this image first and the kept activity.bitmap
 * second.
 */
class ThumbnailUploadCallback implements u {
	final ImageUploadCallback outer;
			
	ThumbnailUploadCallback(ImageUploadCallback outer) {
		this.outer = outer;
	}
	
	@Override
	public void a(t container, boolean isImmediate) {
		// 小图加载完成回调
		if (container.b() != null) {
			outer.activity.hideLoading();
			// 调用分享方法
			PostActivity.shareFeed(outer.activity, container.b(), outer.activity.bitmap);
		}
	}

	@Override
	public void a(aa error) {
		// 小图加载失败则直接调用分享方法，不附加小图
		outer.activity.hideLoading();
		PostActivity.shareFeed(outer.activity, null, outer.activity.bitmap);
	}
}
