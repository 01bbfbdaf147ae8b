// Stand-in for NetEase AVChat's call manager (the video-call cloud is not served). It runs in-process: it
// assigns chat ids, keeps the current chat and the observers registered with it, and answers every request
// through its callback at once, on the caller's thread.
//
// The far side (the doctor's device and the cloud) is played by a run or a test through these methods:
//   getStateObservers()            the AVChatStateObservers registered now; call their methods
//                                  (onJoinedChannel, onUserJoined, onUserLeave, onCallEstablished, ...)
//   emitCalleeAck(chatId, event)   the callee answers a call2 (AVChatEventType.CALLEE_ACK_AGREE, _BUSY, ...)
//   emitHangUp(chatId)             the peer hangs up (the chat ends)
//   emitControl(chatId, account, command)  the peer sends a control command (5, 6, 8)
//   emitOnlineAck(chatId)          the call was answered on another device of this account
//   getChat(chatId)                what a call2 or joinRoom2 made: the callee or room, and the extend message
//   getSentCommands()              the control commands this side sent, as "chatId:command"
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;
import com.netease.nimlib.sdk.avchat.video.AVChatSurfaceViewRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVChatManager {
    /** Answered when a request names no chat this side is in. */
    public static final int CODE_NO_CHAT = 404;
    /** Answered by createRoom for a room name already taken. */
    public static final int CODE_ROOM_EXISTS = 417;

    private static final AVChatManager sInstance = new AVChatManager();

    private final List<AVChatStateObserver> mStateObservers = new ArrayList<>();
    private final List<Observer<AVChatCalleeAckEvent>> mAckObservers = new ArrayList<>();
    private final List<Observer<AVChatControlEvent>> mControlObservers = new ArrayList<>();
    private final List<Observer<AVChatCommonEvent>> mHangUpObservers = new ArrayList<>();
    private final List<Observer<AVChatOnlineAckEvent>> mOnlineAckObservers = new ArrayList<>();
    private final Map<Long, AVChatData> mChats = new HashMap<>();
    private final Map<String, Long> mRooms = new HashMap<>();
    private final List<String> mSentCommands = new ArrayList<>();
    private long mNextChatId = 1;
    private long mCurrentChatId;

    public static AVChatManager getInstance() {
        return sInstance;
    }

    /** 0 when no chat is on. */
    public long getCurrentChatId() {
        return mCurrentChatId;
    }

    public void observeAVChatState(AVChatStateObserver observer, boolean register) {
        toggle(mStateObservers, observer, register);
    }

    public void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register) {
        toggle(mAckObservers, observer, register);
    }

    public void observeControlNotification(Observer<AVChatControlEvent> observer, boolean register) {
        toggle(mControlObservers, observer, register);
    }

    public void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register) {
        toggle(mHangUpObservers, observer, register);
    }

    public void observeOnlineAckNotification(Observer<AVChatOnlineAckEvent> observer, boolean register) {
        toggle(mOnlineAckObservers, observer, register);
    }

    public void setSpeaker(boolean on) {
        // No audio route here.
    }

    public void sendControlCommand(long chatId, byte command, AVChatCallback<Void> callback) {
        if (chatId == 0 || chatId != mCurrentChatId) {
            callback.onFailed(CODE_NO_CHAT);
            return;
        }
        mSentCommands.add(chatId + ":" + command);
        callback.onSuccess(null);
    }

    public void createRoom(String roomName, String extra, AVChatCallback<AVChatChannelInfo> callback) {
        if (mRooms.containsKey(roomName)) {
            callback.onFailed(CODE_ROOM_EXISTS);
            return;
        }
        mRooms.put(roomName, 0L);
        callback.onSuccess(new AVChatChannelInfo());
    }

    /** Every member of a room shares the room's chat id, given on the first join. */
    public void joinRoom2(String roomName, AVChatType type, AVChatCallback<AVChatData> callback) {
        Long chatId = mRooms.get(roomName);
        if (chatId == null || chatId == 0) {
            chatId = mNextChatId++;
            mRooms.put(roomName, chatId);
            mChats.put(chatId, new AVChatData(chatId, roomName, null));
        }
        mCurrentChatId = chatId;
        callback.onSuccess(mChats.get(chatId));
    }

    /** Leaves the room this side is in; the room's chat ends when this side leaves it. */
    void leaveRoom(String roomName) {
        Long chatId = mRooms.remove(roomName);
        if (chatId != null && chatId == mCurrentChatId) mCurrentChatId = 0;
    }

    public void accept2(long chatId, AVChatCallback<Void> callback) {
        if (!mChats.containsKey(chatId)) {
            callback.onFailed(CODE_NO_CHAT);
            return;
        }
        mCurrentChatId = chatId;
        callback.onSuccess(null);
    }

    public void hangUp2(long chatId, AVChatCallback<Void> callback) {
        boolean known = mChats.remove(chatId) != null;
        if (chatId == mCurrentChatId) mCurrentChatId = 0;
        if (callback == null) return;
        if (known) callback.onSuccess(null);
        else callback.onFailed(CODE_NO_CHAT);
    }

    public void call2(String account, AVChatType type, AVChatNotifyOption option, AVChatCallback<AVChatData> callback) {
        long chatId = mNextChatId++;
        AVChatData data = new AVChatData(chatId, account, option == null ? null : option.extendMessage);
        mChats.put(chatId, data);
        mCurrentChatId = chatId;
        callback.onSuccess(data);
    }

    public boolean setupRemoteVideoRender(String account, AVChatSurfaceViewRenderer render, boolean mirror, int scalingType) {
        render.setAccount(account);
        return true;
    }

    // ---- the far side ----

    public List<AVChatStateObserver> getStateObservers() {
        return new ArrayList<>(mStateObservers);
    }

    public void emitCalleeAck(long chatId, AVChatEventType event) {
        for (Observer<AVChatCalleeAckEvent> o : new ArrayList<>(mAckObservers)) o.onEvent(new AVChatCalleeAckEvent(chatId, event));
    }

    public void emitHangUp(long chatId) {
        mChats.remove(chatId);
        if (chatId == mCurrentChatId) mCurrentChatId = 0;
        for (Observer<AVChatCommonEvent> o : new ArrayList<>(mHangUpObservers)) o.onEvent(new AVChatCommonEvent(chatId));
    }

    public void emitControl(long chatId, String account, byte command) {
        for (Observer<AVChatControlEvent> o : new ArrayList<>(mControlObservers)) o.onEvent(new AVChatControlEvent(chatId, account, command));
    }

    public void emitOnlineAck(long chatId) {
        for (Observer<AVChatOnlineAckEvent> o : new ArrayList<>(mOnlineAckObservers)) o.onEvent(new AVChatOnlineAckEvent(chatId));
    }

    public AVChatData getChat(long chatId) {
        return mChats.get(chatId);
    }

    public List<String> getSentCommands() {
        return new ArrayList<>(mSentCommands);
    }

    private static <T> void toggle(List<T> list, T observer, boolean register) {
        list.remove(observer);
        if (register) list.add(observer);
    }
}
