// Stand-in for NetEase AVChat's call notification options (the video-call cloud is not served).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatNotifyOption {
    public String extendMessage;
    public String pushSound;
}
