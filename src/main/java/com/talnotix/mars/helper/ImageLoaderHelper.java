/*
 * Sets up the Universal Image Loader singleton and supplies one shared set of display options.
 * initImageLoader must run once before any load through getImageLoader, since both go through
 * ImageLoader.getInstance().
 */
package com.talnotix.mars.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ImageLoaderHelper {
	
	private static DisplayImageOptions displayOptions;
	
	public static ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}
	
	/**
	 * Hands the built configuration to ImageLoader.getInstance(). The cache figure 50 * 1024 * 1024 is 52,428,800.
	 */
	public static void initImageLoader(Context context) {
		// Uses three loader threads and keeps only one decoded size per image in memory. Images
		// decoded for the memory cache are limited to 200 by 200, and the newest queued tasks run
		// first (LIFO).
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPoolSize(3)
		.threadPriority(3)
		.denyCacheImageMultipleSizesInMemory()
		.diskCacheFileNameGenerator(new Md5FileNameGenerator())
		.diskCacheSize(50 * 1024 * 1024)
		.memoryCacheExtraOptions(200, 200)
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();
		ImageLoader.getInstance().init(config);
	}
	
	/**
	 * Built on the first call and reused afterwards. Images go to both the memory and disk caches
	 * and are decoded as RGB_565, which uses two bytes per pixel and has no alpha.
	 */
	public static DisplayImageOptions getDisplayOptions() {
		if(displayOptions == null) {
			displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		}
		return displayOptions;
	}
}
