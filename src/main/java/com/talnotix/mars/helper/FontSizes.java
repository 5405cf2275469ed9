/*
 * Reads two dimension resources as whole pixel sizes for the given context, so the values follow
 * the device's screen density.
 */
package com.talnotix.mars.helper;

import android.content.Context;

import com.talnotix.mars.R;

public class FontSizes {
    public static int getLargeFontSize(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.font_large);
    }

    public static int getMicroFontSize(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.font_micro);
    }
}
