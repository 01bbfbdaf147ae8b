// Stand-in for NetEase AVChat's chat event, such as the peer's hang-up (the video-call cloud is not served).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatCommonEvent {
    private final long mChatId;

    public AVChatCommonEvent(long chatId) {
        mChatId = chatId;
    }

    public long getChatId() {
        return mChatId;
    }
}
