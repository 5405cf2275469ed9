// Stand-in for the Baidu map SDK's SDKInitializer: records that the SDK was initialised.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context;
    }
}
