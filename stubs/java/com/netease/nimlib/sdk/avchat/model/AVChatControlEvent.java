// Stand-in for NetEase AVChat's control command from the peer (the video-call cloud is not served).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatControlEvent {
    private final long mChatId;
    private final String mAccount;
    private final byte mCommand;

    public AVChatControlEvent(long chatId, String account, byte command) {
        mChatId = chatId;
        mAccount = account;
        mCommand = command;
    }

    public long getChatId() {
        return mChatId;
    }

    public String getAccount() {
        return mAccount;
    }

    public byte getControlCommand() {
        return mCommand;
    }
}
