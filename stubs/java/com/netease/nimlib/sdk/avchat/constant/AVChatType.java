// Stand-in for NetEase AVChat's call type (the video-call cloud is not served).
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatType {
    AUDIO, VIDEO
}
