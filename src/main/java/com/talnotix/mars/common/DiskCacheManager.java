/*
 * Creates one shared DiskImageCache on first use, named DiskCache, with size argument 104857600
 * (100 × 1024 × 1024), PNG format and quality 70; ImageLoaderManager uses it.
 */
package com.talnotix.mars.common;

import android.graphics.Bitmap;

import com.talnotix.mars.MarsApplication;

public class DiskCacheManager {
	
	private static DiskCacheManager instance = null;
	
	private DiskImageCache diskCache = new DiskImageCache(MarsApplication.getInstance(), "DiskCache", 104857600, Bitmap.CompressFormat.PNG, 70);
	
    /**
     * The first call builds the instance, and the field initializer creates the disk cache at that
     * moment.
     */
    public static DiskCacheManager getInstance() {
    	if (instance == null) {
    		instance = new DiskCacheManager();
    	}
    	
    	return instance;
    }
    
    public DiskImageCache getDiskCache() {
    	return this.diskCache;
    }
}
