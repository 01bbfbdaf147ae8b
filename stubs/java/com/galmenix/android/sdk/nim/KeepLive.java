// Stand-in for the video-doctor SDK's keep-alive during a call (the real SDK is not served): a flag that a second
// release leaves as it is.
package com.galmenix.android.sdk.nim;

public class KeepLive {
    private boolean mAlive;

    public void start() {
        mAlive = true;
    }

    public void release() {
        mAlive = false;
    }
}
