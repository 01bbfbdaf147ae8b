// Stand-in for the video-doctor SDK's small helpers (the real SDK is not served).
package com.galmenix.android.sdk.base.utils;

import android.os.SystemClock;

public class HHUtils {
    private static final long FAST_CLICK_MS = 500;
    private static long sLastClick;

    /** True for a tap within 500 ms of the one before. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = sLastClick != 0 && now - sLastClick < FAST_CLICK_MS;
        sLastClick = now;
        return fast;
    }
}
