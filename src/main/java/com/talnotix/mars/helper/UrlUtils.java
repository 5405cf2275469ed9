/*
 * Adds a "!format" suffix to http image URLs, placed before any query string. For the "fm" and
 * "fl" formats it picks a landscape or portrait variant from the w and h query parameters.
 */
package com.talnotix.mars.helper;

import android.net.Uri;
import android.text.TextUtils;

public class UrlUtils {
    private static final int DEFAULT_SIZE = AppUtils.dipToPx(170.0f);

    public static String appendFormatSuffix(String url, String format) {
        if (!TextUtils.isEmpty(format) && isHttpUrl(url)) {
            Size size = parseImageSize(url);
            // Pick the landscape or portrait variant of the format from the image size
            if (format.equals("fm") || format.equals("fmv")) {
                // Example: w=300&h=200 gives "fm", w=200&h=400 gives "fmv"; missing sizes parse as
                // 0 and 0, which counts as landscape.
                format = size.width >= size.height ? "fm" : "fmv";
            }
            if (format.equals("fl") || format.equals("flv")) {
                format = size.width >= size.height ? "fl" : "flv";
            }
            String[] parts = url.split("\\?");
            if (parts.length > 1) {
                return parts[0] + "!" + format + "?" + parts[1];
            }
            return url + "!" + format;
        }
        return url;
    }

    public static boolean isHttpUrl(String str) {
        // The prefix test also accepts "https" URLs.
        return str != null && str.startsWith("http");
    }

    public static Size parseImageSize(String str) {
        int width = 0;
        int height = 0;
        if (!TextUtils.isEmpty(str)) {
            Uri uri = Uri.parse(str);
            try {
                // A missing or non-numeric w leaves both values at 0, while a bad h keeps the
                // parsed width and leaves height at 0.
                width = Integer.valueOf(uri.getQueryParameter("w")).intValue();
                height = Integer.valueOf(uri.getQueryParameter("h")).intValue();
            } catch (Exception unused) {
            }
        }
        return new Size(width, height);
    }
}
