package com.talnotix.mars.common;

import android.webkit.JavascriptInterface;

class WebActivity$Handler {
	final WebActivity activity;

	WebActivity$Handler(WebActivity context) {
		activity = context;
	}

	@JavascriptInterface
	public void data(String value) {
		activity.jsData = value;
	}
}
