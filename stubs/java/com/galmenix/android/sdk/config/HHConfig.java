// Stand-in for the video-doctor SDK's global settings (the real SDK is not served).
package com.galmenix.android.sdk.config;

import android.content.Context;
import android.content.res.Configuration;

public class HHConfig {
    /** The SDK's web pages (records, certificates); WebViewActivity titles a page on it 咨询记录. */
    public static final String H5_HOST = "https://hh-medic.example";
    public static boolean DEBUG;
    /** Shown on the tablet controller instead of the layout's text when set. */
    public static String tabletSlogan;
    /** Degrees added to the local video's rotation when positive. */
    public static int localRenderRotation;

    /** A large or extra-large screen counts as a tablet. */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
