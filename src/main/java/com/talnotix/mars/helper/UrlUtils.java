package com.talnotix.mars.helper;

import android.net.Uri;
import android.text.TextUtils;

public class UrlUtils {
    private static final int DEFAULT_SIZE = AppUtils.dipToPx(170.0f);

    public static String appendFormatSuffix(String str, String str2) {
        if (!TextUtils.isEmpty(str2) && isHttpUrl(str)) {
            Size size = parseImageSize(str);
            // Pick the landscape or portrait variant of the format from the image size
            if (str2.equals("fm") || str2.equals("fmv")) {
                str2 = size.width >= size.height ? "fm" : "fmv";
            }
            if (str2.equals("fl") || str2.equals("flv")) {
                str2 = size.width >= size.height ? "fl" : "flv";
            }
            String[] parts = str.split("\\?");
            if (parts.length > 1) {
                return parts[0] + "!" + str2 + "?" + parts[1];
            }
            return str + "!" + str2;
        }
        return str;
    }

    public static boolean isHttpUrl(String str) {
        return str != null && str.startsWith("http");
    }

    public static Size parseImageSize(String str) {
        int width = 0;
        int height = 0;
        if (!TextUtils.isEmpty(str)) {
            Uri uri = Uri.parse(str);
            try {
                width = Integer.valueOf(uri.getQueryParameter("w")).intValue();
                height = Integer.valueOf(uri.getQueryParameter("h")).intValue();
            } catch (Exception unused) {
            }
        }
        return new Size(width, height);
    }
}
