// Stand-in for the video-doctor SDK's status bar helper (the real SDK is not served).
package com.galmenix.android.sdk.uikit.utils;

import android.app.Activity;
import android.view.WindowManager;

public class HHStatusBarHelper {
    /** The screen draws under a see-through status bar. */
    public static void translucent(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
