// Stand-in for the video-doctor SDK's video render contract (the real SDK is not served).
package com.galmenix.android.sdk.module.video.rtc;

import android.widget.FrameLayout;

public interface Render {
    /** Where the own video and the remote video are shown. */
    void bindView(FrameLayout local, FrameLayout remote);

    void showLocal();

    void showRemote(String account);
}
