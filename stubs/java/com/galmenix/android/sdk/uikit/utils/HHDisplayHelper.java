// Stand-in for the video-doctor SDK's display helper (the real SDK is not served).
package com.galmenix.android.sdk.uikit.utils;

import android.content.Context;

public class HHDisplayHelper {
    /** In pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
