// Stand-in for NetEase AVChat's chat record (the video-call cloud is not served).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatData {
    private final long mChatId;
    private final String mAccount;
    private final String mExtra;

    public AVChatData(long chatId, String account, String extra) {
        mChatId = chatId;
        mAccount = account;
        mExtra = extra;
    }

    public long getChatId() {
        return mChatId;
    }

    /** The callee of a call, or the room name of a room. */
    public String getAccount() {
        return mAccount;
    }

    /** The call's extend message (the order id here). */
    public String getExtra() {
        return mExtra;
    }
}
