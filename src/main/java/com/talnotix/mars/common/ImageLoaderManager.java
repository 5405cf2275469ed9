/*
 * Creates one Volley ImageLoader on first use. It fetches through RequestManager's request queue
 * and caches in DiskCacheManager's disk cache, so the first call also calls both of their
 * getInstance methods.
 */
package com.talnotix.mars.common;

import com.android.volley.toolbox.ImageLoader;
import com.talnotix.mars.net.RequestManager;

public class ImageLoaderManager {
	
	private static ImageLoaderManager instance = null;
	
	private ImageLoader imageLoader = new ImageLoader(RequestManager.getInstance().getRequestQueue(), DiskCacheManager.getInstance().getDiskCache());
	
    public static ImageLoaderManager getInstance() {
    	if (instance == null) {
    		instance = new ImageLoaderManager();
    	}
    	
    	return instance;
    }
    
    public ImageLoader getImageLoader() {
    	return this.imageLoader;
    }
}
