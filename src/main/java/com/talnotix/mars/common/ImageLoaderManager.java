package com.talnotix.mars.common;

import com.talnotix.mars.net.RequestManager;

public class ImageLoaderManager {
	
	private static ImageLoaderManager instance = null;
	
	/**
	 * First use also builds the DiskCacheManager singleton and fetches the shared request queue.
	 */
	private com.a.a.a.n imageLoader = new com.a.a.a.n(RequestManager.getInstance().getRequestQueue(), DiskCacheManager.getInstance().getDiskCache());
	
    public static ImageLoaderManager getInstance() {
    	if (instance == null) {
    		instance = new ImageLoaderManager();
    	}
    	
    	return instance;
    }
    
    public com.a.a.a.n getImageLoader() {
    	return this.imageLoader;
    }
}
