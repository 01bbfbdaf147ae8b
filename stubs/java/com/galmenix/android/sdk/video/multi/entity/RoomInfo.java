// Stand-in for the SDK's saved room state of a multi-party call (signalling channel and chat id).
package com.galmenix.android.sdk.video.multi.entity;

import java.io.Serializable;

public class RoomInfo implements Serializable {
    public long mRoomChatId;
    public String mSignallingChannelId;

    public static RoomInfo create(String signallingChannelId, long chatId) {
        RoomInfo info = new RoomInfo();
        info.mSignallingChannelId = signallingChannelId;
        info.mRoomChatId = chatId;
        return info;
    }
}
