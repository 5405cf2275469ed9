/*
 * TextView with a capped count: 99 reads "99" and 100 reads "99+". Zero or negative counts are
 * shown as plain numbers.
 */
package com.talnotix.mars.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Unread count; counts above 99 read "99+".
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBadge(int count) {
        setText(count > 99 ? "99+" : String.valueOf(count));
    }
}
