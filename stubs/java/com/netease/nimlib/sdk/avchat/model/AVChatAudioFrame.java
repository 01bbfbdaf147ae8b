// Stand-in for NetEase AVChat's AVChatAudioFrame (the video-call cloud is not served); carries nothing the SDK reads.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatAudioFrame {
}
