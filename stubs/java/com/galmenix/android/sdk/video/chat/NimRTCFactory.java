// Stand-in for the video-doctor SDK's way to a one-to-one call engine (the real SDK is not served): NimRTC's
// constructor is package-private, so the one-to-one screen gets it here.
package com.galmenix.android.sdk.video.chat;

import android.content.Context;

public class NimRTCFactory {
    public static NimRTC create(Context context) {
        return new NimRTC(context);
    }
}
