/*
 * Builds the feed-share URL as BaseApi's base URL plus its version plus /miscs/shares/feeds/.
 */
package com.talnotix.mars.common;

import com.talnotix.mars.net.BaseApi;
import com.talnotix.mars.session.SessionManager;

public class ShareUrls {
	public static String getShareFeedUrl() {
		String result = null;
		// Environments 0, 1 and 2 each build the same string from BaseApi; any other value leaves
		// result null, and null is returned.
		switch (SessionManager.getInstance().getAppConfig().getEnvironment()) {
		case 0:
			result = BaseApi.getBaseUrl() + BaseApi.getUrlVer() + "/miscs/shares/feeds/";
			break;
		case 1:
			result = BaseApi.getBaseUrl() + BaseApi.getUrlVer() + "/miscs/shares/feeds/";
			break;
		case 2:
			result = BaseApi.getBaseUrl() + BaseApi.getUrlVer() + "/miscs/shares/feeds/";
			break;
		}
		return result;
	}
}
