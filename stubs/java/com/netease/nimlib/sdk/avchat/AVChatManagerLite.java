// Stand-in for NetEase AVChat's light manager (the video-call cloud is not served): leaving a room.
package com.netease.nimlib.sdk.avchat;

public class AVChatManagerLite {
    private static final AVChatManagerLite sInstance = new AVChatManagerLite();

    public static AVChatManagerLite getInstance() {
        return sInstance;
    }

    public void leaveRoom2(String roomName, AVChatCallback<Void> callback) {
        AVChatManager.getInstance().leaveRoom(roomName);
        if (callback != null) callback.onSuccess(null);
    }
}
