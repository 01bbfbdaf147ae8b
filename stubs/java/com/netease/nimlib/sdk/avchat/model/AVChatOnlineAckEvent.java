// Stand-in for NetEase AVChat's "answered on another device" event (the video-call cloud is not served).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatOnlineAckEvent {
    private final long mChatId;

    public AVChatOnlineAckEvent(long chatId) {
        mChatId = chatId;
    }

    public long getChatId() {
        return mChatId;
    }
}
