// Stand-in for the video-doctor SDK's AV engine settings (no video engine here): it keeps the engine, video and
// camera state in-process.
package com.galmenix.android.sdk.nim;

import com.netease.nimlib.sdk.avchat.video.AVChatCameraCapturer;

public class VideoSetting {
    private static boolean sEngine;
    private static boolean sVideo;

    /** Engine and video on, with the front camera, for a room of several. */
    public static AVChatCameraCapturer multiSetting() {
        return setting(true);
    }

    /** Engine and video on; false means the rear camera. */
    public static AVChatCameraCapturer setting(boolean useFront) {
        sEngine = true;
        sVideo = true;
        return new AVChatCameraCapturer(useFront);
    }

    public static void enableEngine() {
        sEngine = true;
    }

    /** Audio only: the engine stays on. */
    public static void closeVideo() {
        sVideo = false;
    }

    public static void resumeVideo() {
        sVideo = true;
    }

    /** Stops the video. */
    public static void close() {
        sVideo = false;
    }

    public static void hangup() {
        sVideo = false;
    }

    public static void disableRtc() {
        sVideo = false;
        sEngine = false;
    }

    public static boolean isVideoOn() {
        return sEngine && sVideo;
    }
}
