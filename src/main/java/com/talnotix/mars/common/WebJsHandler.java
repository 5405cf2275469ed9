/*
 * Bridges page JavaScript to the activity: data() stores the string the page passes into the
 * activity's jsData.
 */
package com.talnotix.mars.common;

import android.webkit.JavascriptInterface;

class WebJsHandler {
	final WebActivity activity;

	WebJsHandler(WebActivity context) {
		activity = context;
	}

	@JavascriptInterface
	public void data(String value) {
		activity.jsData = value;
	}
}
