// Stand-in for the SDK's NIM signalling sender of a multi-party call (the IM cloud is not served): it keeps the
// call's signalling channel and the invites it sent. What it sends goes to an outbox that the far side (a run or
// a test) reads with getSent(); answers come back through SignallingObserver's entry points.
package com.galmenix.android.sdk.nim.signalling;

import android.text.TextUtils;

import com.galmenix.android.sdk.video.multi.listener.OnSignallingListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Signalling {
    /** Answered through onSignallingFail when there is no own account to open a channel with. */
    public static final int CODE_NO_ACCOUNT = 401;
    public static final String INVITE = "invite";
    public static final String ACCEPT = "accept";
    public static final String REJECT = "reject";
    public static final String CANCEL = "cancel";
    public static final String CONTROL = "control";

    /** One signal as the far side receives it. */
    public static class Sent {
        public final String action, fromAccount, toAccount, channelId, requestId, customInfo, pushContent;

        Sent(String action, String fromAccount, String toAccount, String channelId, String requestId,
             String customInfo, String pushContent) {
            this.action = action;
            this.fromAccount = fromAccount;
            this.toAccount = toAccount;
            this.channelId = channelId;
            this.requestId = requestId;
            this.customInfo = customInfo;
            this.pushContent = pushContent;
        }
    }

    private static final List<Sent> sSent = new ArrayList<>();

    private final OnSignallingListener mListener;
    private final String mSelfUuid;
    private final String mTag;
    private String mPushContent;
    private String mChannelId;
    private String mOrderId;
    private long mChatId;
    /** Account to request id of the invites sent and not withdrawn. */
    private final Map<String, String> mInvites = new LinkedHashMap<>();

    public Signalling(OnSignallingListener listener, String selfUuid, String tag) {
        mListener = listener;
        mSelfUuid = selfUuid;
        mTag = tag;
    }

    public static List<Sent> getSent() {
        synchronized (sSent) {
            return new ArrayList<>(sSent);
        }
    }

    private static void post(Sent sent) {
        synchronized (sSent) {
            sSent.add(sent);
        }
    }

    public void setPushContent(String content) {
        mPushContent = content;
    }

    /** Sets the channel: the callee's invite channel, or the one restored after a recreation; null for none. */
    public void sendChannelId(String channelId) {
        mChannelId = channelId;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public void setChatId(long chatId) {
        mChatId = chatId;
    }

    /** Invites every account into the room of chatId, opening a channel when none is set. */
    public void send(String orderId, long chatId, List<Long> userIds) {
        mOrderId = orderId;
        mChatId = chatId;
        for (Long uuid : userIds) {
            doInviteUser(uuid);
        }
    }

    /** Each invite is answered through onSignallingStats: 1 when it went out, 0 for an account that is none. */
    public void doInviteUser(long uuid) {
        if (TextUtils.isEmpty(mSelfUuid)) {
            mListener.onSignallingFail(CODE_NO_ACCOUNT);
            return;
        }
        if (TextUtils.isEmpty(mChannelId)) {
            mChannelId = mTag + "-" + UUID.randomUUID();
        }
        String requestId = UUID.randomUUID().toString();
        if (uuid > 0) {
            CallCustomInfo info = CallCustomInfo.of(mOrderId, null);
            info.chatId = mChatId;
            mInvites.put(String.valueOf(uuid), requestId);
            post(new Sent(INVITE, mSelfUuid, String.valueOf(uuid), mChannelId, requestId, info.toJson(), mPushContent));
        }
        mListener.onSignallingStats(requestId, uuid > 0 ? 1 : 0);
    }

    public void accept(String fromAccount, String requestId) {
        post(new Sent(ACCEPT, mSelfUuid, fromAccount, mChannelId, requestId, null, null));
    }

    public void refuse(long fromAccount, String orderId) {
        post(new Sent(REJECT, mSelfUuid, String.valueOf(fromAccount), mChannelId, null,
                CallCustomInfo.of(orderId, null).toJson(), null));
    }

    /** Reply busy on the invite's channel to the inviting account. */
    public static void sendBusy(String orderId, String channelId, String fromAccountId) {
        post(new Sent(REJECT, null, fromAccountId, channelId, null,
                CallCustomInfo.of(orderId, CallCustomInfo.COMMAND_BUSY).toJson(), null));
    }

    /** Withdraws every invite still out. */
    public void cancel() {
        for (String account : new ArrayList<>(mInvites.keySet())) {
            notifyCancel(Long.parseLong(account));
        }
    }

    /** Withdraws the invite of one account. */
    public void notifyCancel(long uuid) {
        String requestId = mInvites.remove(String.valueOf(uuid));
        post(new Sent(CANCEL, mSelfUuid, String.valueOf(uuid), mChannelId, requestId,
                CallCustomInfo.of(mOrderId, null).toJson(), null));
    }

    /** Forgets the invite of one account without telling it. */
    public void clear(String uuid) {
        mInvites.remove(uuid);
    }

    /** Confirms a transfer to the account that asked for it. */
    public void sendConfirm(String orderId, String channelId, String fromAccount) {
        post(new Sent(CONTROL, mSelfUuid, fromAccount, channelId, null,
                CallCustomInfo.of(orderId, CallCustomInfo.COMMAND_TRANSFER).toJson(), null));
    }
}
