// Stand-in for the video-doctor SDK's shared main-thread handler (the real SDK is not served).
package com.galmenix.android.sdk.uikit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Handlers {
    private static Handler sHandler;

    public static synchronized Handler sharedHandler(Context context) {
        if (sHandler == null) sHandler = new Handler(Looper.getMainLooper());
        return sHandler;
    }
}
