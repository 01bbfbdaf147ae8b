// Stand-in for NetEase AVChat's network statistics (the video-call cloud is not served).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatNetworkStats {
    public int rtt;
    public int audioLostRate;
    public int videoLostRate;
}
