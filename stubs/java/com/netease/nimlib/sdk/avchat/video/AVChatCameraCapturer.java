// Stand-in for NetEase AVChat's camera capturer (no camera here): it keeps which camera is on and the flash.
package com.netease.nimlib.sdk.avchat.video;

public class AVChatCameraCapturer {
    private boolean mFront;
    private boolean mFlash;

    public AVChatCameraCapturer(boolean front) {
        mFront = front;
    }

    /** 0 done; 2 the camera in use (the front one) has no flash. */
    public int setFlash(boolean on) {
        if (mFront) return 2;
        mFlash = on;
        return 0;
    }

    /** Turns to the other camera; a flash does not go with it. */
    public int switchCamera() {
        mFront = !mFront;
        mFlash = false;
        return 0;
    }
}
