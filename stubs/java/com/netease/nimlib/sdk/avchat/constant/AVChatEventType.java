// Stand-in for NetEase AVChat's callee answer kinds (the video-call cloud is not served).
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatEventType {
    CALLEE_ACK_AGREE, CALLEE_ACK_BUSY, CALLEE_ACK_REJECT, CALLEE_ONLINE_CLIENT_ACK_REJECT, PEER_HANG_UP
}
