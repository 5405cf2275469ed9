/*
 * TextView that formats a past timestamp once per call; it does not refresh itself as time passes.
 */
package com.talnotix.mars.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows a time relative to now: under a minute (or in the future) "刚刚", then minutes, hours
 * and days ago up to 30 days, older times as a date.
 */
public class TimeView extends TextView {

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param seconds unix time in seconds
     */
    public void setTimestamp(long seconds) {
        setTimestampMillis(seconds * 1000L);
    }

    public void setTimestampMillis(long millis) {
        // Integer division floors each unit. 119 seconds ago gives 1 minute, 150 minutes gives 2
        // in the hours branch, and 45 days falls through to the date.
        long minutes = (System.currentTimeMillis() - millis) / 60000L;
        if (minutes < 1) {
            setText("刚刚");
        } else if (minutes < 60) {
            setText(minutes + "分钟前");
        } else if (minutes < 24 * 60) {
            setText(minutes / 60 + "小时前");
        } else if (minutes < 30 * 24 * 60) {
            setText(minutes / (24 * 60) + "天前");
        } else {
            // The date is formatted in the device's default time zone.
            setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis)));
        }
    }
}
