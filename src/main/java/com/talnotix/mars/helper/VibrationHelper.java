/*
 * Vibrates the device for the given number of milliseconds, looking up the system Vibrator service
 * from the context on each call.
 */
package com.talnotix.mars.helper;

import android.content.Context;
import android.os.Vibrator;

public class VibrationHelper {
    public static void vibrate(Context context, long millis) {
        ((Vibrator) context.getSystemService("vibrator")).vibrate(millis);
    }
}
