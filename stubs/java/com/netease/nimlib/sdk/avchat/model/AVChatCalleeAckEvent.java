// Stand-in for NetEase AVChat's callee answer event (the video-call cloud is not served).
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;

public class AVChatCalleeAckEvent {
    private final long mChatId;
    private final AVChatEventType mEvent;

    public AVChatCalleeAckEvent(long chatId, AVChatEventType event) {
        mChatId = chatId;
        mEvent = event;
    }

    public long getChatId() {
        return mChatId;
    }

    public AVChatEventType getEvent() {
        return mEvent;
    }
}
