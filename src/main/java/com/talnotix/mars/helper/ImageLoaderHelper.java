package com.talnotix.mars.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.d.a.b.d_2;
import com.d.a.b.f_2;
import com.d.a.b.g_2;

public class ImageLoaderHelper {
	
	private static d_2 displayOptions;
	
	public static g_2 getImageLoader() {
		return g_2.a();
	}
	
	/**
	 * Hands the built configuration to g_2.a(). The cache figure 50 * 1024 * 1024 is 52,428,800.
	 */
	public static void initImageLoader(Context context) {
		com.d.a.b.h config = new com.d.a.b.j(context)
		.b(3)
		.a(3)
		.a()
		.a(new com.d.a.a.a.b.c())
		.c(50 * 1024 * 1024)
		.a(200, 200)
		.a(com.d.a.b.a.h.LIFO)
		.b();
		g_2.a().a(config);
	}
	
	public static d_2 getDisplayOptions() {
		// Built on the first call and reused on every later call.
		if(displayOptions == null) {
			displayOptions = new f_2()
			.a(true)
			.b(true)
			.a(Bitmap.Config.RGB_565)
			.a();
		}
		return displayOptions;
	}
}
