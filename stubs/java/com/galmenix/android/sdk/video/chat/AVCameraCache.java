// Stand-in for the video-doctor SDK's camera cache (the real SDK is not served): keeps the camera across a
// screen's recreation.
package com.galmenix.android.sdk.video.chat;

import com.netease.nimlib.sdk.avchat.video.AVChatCameraCapturer;

public class AVCameraCache {
    private static AVChatCameraCapturer sCamera;

    public static void setCamera(AVChatCameraCapturer camera) {
        sCamera = camera;
    }

    public static AVChatCameraCapturer getCacheCamera() {
        return sCamera;
    }

    public static void clear() {
        sCamera = null;
    }
}
