// Stand-in for NetEase AVChat's captured video frame (the video-call cloud is not served).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatVideoFrame {
    public int rotation;
}
