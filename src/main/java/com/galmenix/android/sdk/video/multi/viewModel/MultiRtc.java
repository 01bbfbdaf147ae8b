/*
 * Runs a multi-party video call on the NIM AVChat room API. The caller creates a room named after
 * the listener's order id and joins it, then sends signalling invites to the ids in MultiRtcData.
 * A callee joins the same room and answers its invite through the same lazily built Signalling.
 * Room events and control commands are turned into OnRtcListener callbacks for the call screen and
 * MultiRtcListener callbacks for participant changes. setListener, getRender and bindData must run
 * before a call starts, because the room id comes from mListener, the local view from mRender and
 * the role from mData. Leaving ends in onCancel with mReason, onFail with a code, or
 * onForceFinish.
 */
package com.galmenix.android.sdk.video.multi.viewModel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.base.utils.HHUtils;
import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;
import com.galmenix.android.sdk.module.video.data.Log;
import com.galmenix.android.sdk.module.video.data.entity.CallRtcParam;
import com.galmenix.android.sdk.module.video.rtc.OnRtcListener;
import com.galmenix.android.sdk.module.video.rtc.RTC;
import com.galmenix.android.sdk.module.video.rtc.Render;
import com.galmenix.android.sdk.nim.NimLog;
import com.galmenix.android.sdk.nim.VideoSetting;
import com.galmenix.android.sdk.nim.signalling.Signalling;
import com.galmenix.android.sdk.ring.Ring;
import com.galmenix.android.sdk.uikit.widget.HHTips;
import com.galmenix.android.sdk.video.chat.AVCameraCache;
import com.galmenix.android.sdk.video.chat.NetQualityReport;
import com.galmenix.android.sdk.video.chat.NimRender;
import com.galmenix.android.sdk.video.multi.listener.OnSignallingListener;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatManagerLite;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.netease.nimlib.sdk.avchat.video.AVChatCameraCapturer;
import com.netease.nrtc.sdk.common.VideoFilterParameter;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as its own Signalling listener and AVChat state observer, so one instance holds all
 * per-call state. addObserver(true) must run before room events and control commands reach it.
 */
public class MultiRtc implements RTC, OnSignallingListener, AVChatStateObserver {
    private Context mContext;
    private NetQualityReport mNetReport;
    private NimRender mRender;
    /**
     * Chat id of the joined room, set by joinRoom2's success or by onBindChatId. switch2Audio and
     * switch2Video send their control commands to it.
     */
    private long mChatId;
    private OnRtcListener mListener;
    private MultiRtcListener mMultiRtcListener;

    /**
     * Reason text that cancelResult hands to onCancel. Each path that ends in cancelResult sets it
     * just before leaving.
     */
    private String mReason;
    private Signalling mSignalling;
    /**
     * Holds the call role, the inviter and the invite list. bindData sets it, and the accept,
     * ring, busy and join paths read it without a null check.
     */
    private MultiRtcData mData;
    private AVChatCameraCapturer mCamera;
    /**
     * Progress dialog and error tips. beforeLeave and doAccept show the progress, and the result
     * paths hide it.
     */
    private HHTips mTips = new HHTips();

    public MultiRtc(Context context) {
        this.mContext = context;
        mNetReport = new NetQualityReport(context);
    }

    /**
     * Lazily builds the one Signalling used for every invite, accept, refuse and cancel, with this
     * object as its listener. The push text is the incoming-call title formatted with the cached
     * user name. A null or empty name becomes an empty string.
     */
    Signalling createSignalling() {
        if (mSignalling == null) {
            mSignalling = new Signalling(this, Caches.getUUID(mContext), "MultiVChat");
            String userName = Caches.getUserName(mContext);
            userName = TextUtils.isEmpty(userName) ? "" : userName;
            String content = mContext.getString(R.string.hh_multi_incoming_title, userName);
            mSignalling.setPushContent(content);
        }
        return mSignalling;
    }

    void addMultiRtcListener(MultiRtcListener l) {
        this.mMultiRtcListener = l;
    }

    @Override
    public void doCall(CallRtcParam param) {
        // Caller path: set up the camera and show the local preview, then create the room. mRender
        // is used unchecked here, so getRender must have run first. Invites go out only after the
        // join succeeds.
        mCamera = VideoSetting.multiSetting();
        mRender.showLocal();
        createRoom();
    }

    @Override
    public void doCancel() {
        mReason = "主动挂断";
        doCancelAction();
    }

    @Override
    public void setListener(OnRtcListener l) {
        this.mListener = l;
    }

    @Override
    public void doAccept() {
        try {
            // Repeated taps within the fast-click window return early, so the room is not joined
            // twice.
            if (HHUtils.isFastClick()) return;
            mTips.showProgress(mContext);
            // The join is asynchronous, and the accept is sent right after it without waiting for
            // the result. Any exception is only logged.
            doJoinRoom();
            createSignalling().accept(String.valueOf(mData.mFromAccount), mData.mSignallingRequestId);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    @Override
    public void doRefuse() {
        mReason = "拒绝接听";
        doRefuseAction();
    }

    @Override
    public void waitAccept() {
        // Callee waiting to answer: the engine and camera start now, so the preview shows before
        // accept.
        initRTCConfig();
    }

    @Override
    public void initRTCConfig() {
        mCamera = VideoSetting.multiSetting();
        VideoSetting.enableEngine();
        if (mRender != null) {
            mRender.showLocal();
        }
    }

    @Override
    public Render getRender() {
        // Created on first use and reused until release sets it back to null.
        if (mRender == null) mRender = new NimRender(mContext);
        return mRender;
    }

    @Override
    public void addObserver(boolean b) {
        // true registers and false unregisters both the room state observer and the control
        // command observer, so calls should come in pairs.
        AVChatManager.getInstance().observeAVChatState(this, b);
        AVChatManager.getInstance().observeControlNotification(callControlObserver, b);
    }

    @Override
    public long getChatId() {
        return mChatId;
    }

    @Override
    public boolean openFlash(boolean isOpenFlash) {
        boolean result = false ;
        if (mCamera != null) {
            // Code 0 means the flash changed. Code 2 means the active camera has no flash and also
            // shows a tip. Any other code returns false, and so does a missing camera.
            int code = mCamera.setFlash(isOpenFlash);
            if(code == 2) {//不具备闪光灯功能
                mTips.errorTips(mContext, "暂不支持闪光灯，请切换摄像头重试");
            }
            result = code == 0;
        }
        return result;
    }

    @Override
    public boolean switchCamera() {
        if (mCamera != null) {
            int code = mCamera.switchCamera();
            return code == 0;
        }
        return false;
    }

    @Override
    public void doHangup() {
        mTips.showProgress(mContext);
        VideoSetting.closeVideo();
        // Whether leaving succeeds, fails or throws, doHangUpResult runs, so the screen is always
        // finished. mReason is not reported on this path.
        AVChatManagerLite.getInstance()
                .leaveRoom2(getOrderId(), new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                doHangUpResult();
            }

            @Override
            public void onFailed(int code) {
                doHangUpResult();
            }

            @Override
            public void onException(Throwable exception) {
                doHangUpResult();
            }
        });
    }

    @Override
    public void onBindChatId(long chatId) {
        this.mChatId = chatId;
    }

    @Override
    public void doPlayRing(boolean isPlay) {
        // Only the callee plays or stops the ring; a caller returns at once.
        if(mData.isCaller) return;
        if(isPlay) {
            Ring.instance(mContext).play(Ring.RingerTypeEnum.CONNECTING);
        } else {
            Ring.instance(mContext).stop();
        }
    }

    @Override
    public void switch2Audio() {
        // Local video is closed and the speaker turned on before command 8 is sent;
        // handleCallControl maps 8 to onSwitchAudio. A send failure is ignored and an exception is
        // only logged.
        VideoSetting.closeVideo();
        AVChatManager.getInstance().setSpeaker(true);
        AVChatManager.getInstance().sendControlCommand(mChatId, (byte) 8, new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }

            @Override
            public void onFailed(int i) {

            }

            @Override
            public void onException(Throwable throwable) {
                Logger.e(throwable.toString());
            }
        });
    }

    @Override
    public void switch2Video() {
        // Sends command 5, which handleCallControl maps to onSwitchVideo and resumeVideo. Local
        // video is not reopened here, and the results are only logged.
        AVChatManager.getInstance().sendControlCommand(mChatId, (byte) 5,
                new AVChatCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Logger.e("sendSwitchVideo success");
                    }

                    @Override
                    public void onFailed(int i) {
                        Logger.e("sendSwitchVideo fail  code=" + i);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        Logger.e("sendSwitchVideo exception  exception=" + throwable.getMessage());
                    }
                });
    }

    @Override
    public void release() {
        Ring.instance(mContext).stop();
        mListener = null;
        mMultiRtcListener = null;
        if (mRender != null) {
            mRender.release();
            mRender = null;
        }
        AVCameraCache.clear();
    }

    @Override
    public void saveBundle(Bundle b) {
        // The camera capturer is parked in AVCameraCache so it survives recreation; the Bundle
        // itself is left untouched.
        AVCameraCache.setCamera(mCamera);
    }

    @Override
    public void resumeBundle(Bundle b) {
        // Takes back the capturer saved by saveBundle, so flash and switchCamera keep working
        // after recreation.
        mCamera = AVCameraCache.getCacheCamera();
    }

    @Override
    public void onSignallingStats(String currentSignallingRequestId, long result) {
        // Every signalling result is logged under its request id first. A positive result counts
        // one invite via MultiRtcData.onSignallingStats. Only when the count reaches the invite
        // list size is video_draw logged and onCallSuccess sent. Example: with 3 invitees, only
        // the third positive result succeeds.
        sendLog2Server(currentSignallingRequestId);

        if (result > 0 && mData != null && mData.onSignallingStats()) {
            Log.sendLog(mContext, getOrderId(), "video_draw", String.valueOf(mChatId));
            if (mListener != null) {
                mListener.onCallSuccess(String.valueOf(mChatId));
            }
        }
    }

    @Override
    public void onSignallingFail(int code) {
        // A signalling failure tears the call down just as a room failure does, and reports the
        // code through onFail.
        sendFailCode(code);
    }

    void bindData(MultiRtcData l) {
        this.mData = l;
        // Binding also creates the Signalling if needed and sends the channel id at once.
        createSignalling().sendChannelId(mData.mChannelId);
    }

    private void beforeLeave() {
        // Shows progress and stops the ring and engine; the paths that call this hide the progress
        // later.
        mTips.showProgress(mContext);
        stopVideoEngine();
    }

    private void stopVideoEngine() {
        try {
            // An error while closing is logged, so the leave that follows still runs.
            Ring.instance(mContext).stop();
            VideoSetting.close();
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    private void doLeaveCommon() {
        // All three outcomes of leaving end in cancelResult, so onCancel fires even when the
        // server call fails.
        AVChatManagerLite.getInstance().leaveRoom2(getOrderId(),
                new AVChatCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Logger.e("leaveRoom2 success");
                        cancelResult();
                    }

                    @Override
                    public void onFailed(int code) {
                        Logger.e("leaveRoom2 fail ---->code=" + code);
                        cancelResult();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Logger.e("leaveRoom2 exception ---->exception="
                                + exception.getLocalizedMessage());
                        cancelResult();
                    }
                });
    }

    private void cancelResult() {
        // Reports mReason as set by whichever path started the leave, after playing the hang-up
        // tone.
        mTips.hideProgress(mContext);
        Ring.instance(mContext).playHangUp();
        if (mListener != null) {
            mListener.onCancel(mReason);
        }
    }

    private void createRoom() {
        try {
            // The room name and its extra field are both the order id, which doJoinRoom and
            // leaveRoom2 reuse as the room key.
            String orderId = getOrderId();
            AVChatManager.getInstance().createRoom(orderId, orderId,
                    new AVChatCallback<AVChatChannelInfo>() {
                        @Override
                        public void onSuccess(AVChatChannelInfo info) {
                            Logger.e("multi room create success");
                            // The room is joined only after creation succeeds, and room_create is
                            // logged after the join starts.
                            doJoinRoom();
                            sendLog2Server("room_create");
                        }

                        @Override
                        public void onFailed(int code) {
                            Logger.e("create room fail --->code=" + code);

                            sendFailCode(code);
                        }

                        @Override
                        public void onException(Throwable exception) {
                            Logger.e("create room exception --->"
                                    + exception.getLocalizedMessage());
                            // An exception has no code, so -1 is reported.
                            sendFailCode(-1);
                        }
                    });
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    private void doJoinRoom() {
        // Shared by the caller after createRoom and by the callee from doAccept.
        Logger.e("do join room  id-------->" + getOrderId());
        AVChatManager.getInstance().joinRoom2(getOrderId(),
                AVChatType.VIDEO, new AVChatCallback<AVChatData>() {

                    @Override
                    public void onSuccess(AVChatData data) {//加入房间成功
                        Logger.e("join room success");
                        mTips.hideProgress(mContext);
                        sendLog2Server("room_joined");

                        // The chat id is stored before the invites because the invites carry it.
                        mChatId = data.getChatId();

                        // The caller now invites every id in mUserIds; a callee instead tells the
                        // listener it is waiting for the doctor.
                        if (mData.isCaller) {
                            createSignalling().send(getOrderId(),
                                    mChatId,
                                    mData.mUserIds);
                        } else if (mMultiRtcListener != null) {
                            mMultiRtcListener.onUpdateWaitDoctor();
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        Logger.e("join room fail ---->code=" + code);
                        sendFailCode(code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Logger.e("join room exception ---->exception="
                                + exception.getLocalizedMessage());
                        sendFailCode(-1);
                    }
                });
    }

    private void sendLog2Server(String type) {
        // Logs an event type under the current order id.
        Log.multiLog(mContext, getOrderId(), type);
    }

    private void sendFailCode(int code) {
        // Leaves without a callback and reports at once. hideProgress closes the dialog that
        // beforeLeave just opened.
        beforeLeave();
        AVChatManagerLite.getInstance().leaveRoom2(getOrderId(), null);
        mTips.hideProgress(mContext);
        if (mListener != null) {
            mListener.onFail(code);
        }
    }

    private void sendRefuseCommand() {
        // Refuses back to the inviter, tagged with the order id.
        createSignalling().refuse(mData.mFromAccount, getOrderId());
    }

    @Override
    public void onJoinedChannel(int code, String s, String s1, int i1) {
        Logger.e("onJoinedChannel code=" + code);
        // Any code other than 200 ends the call, but only while a listener is attached. The reason
        // is recorded before doHangup.
        if (code != 200) {
            if (mListener != null) {
                mReason = "云信失去连接onJoinedChannel code=" + code;
                doHangup();
                mTips.errorTips(mContext, "网络出错，视频结束");
            }
        }
    }

    @Override
    public void onUserJoined(String account) {
        Logger.e("onUserJoined ---->" + account);

        // Any remote join stops the ring. The doctor, and for a callee any account other than its
        // inviter, gets a remote view and onAccept; everyone else is reported through
        // onHeaderJoined.
        Ring.instance(mContext).stop();
        if (mMultiRtcListener != null) {
            mMultiRtcListener.onJoin(account);
        }
        if(showDoctor(account)) {
            mRender.showRemote(account);
            if (mListener != null) mListener.onAccept();
        } else if (mMultiRtcListener != null) {
            mMultiRtcListener.onHeaderJoined(account);
        }
    }

    @Override
    public void onUserLeave(String account, int i1) {
        // Leaves are only forwarded; the room stays open.
        if (mMultiRtcListener != null) {
            mMultiRtcListener.onLeave(account);
        }
    }

    @Override
    public void onLeaveChannel() {
        Logger.e("onLeaveChannel");
    }

    @Override
    public void onDisconnectServer(int i) {
        // Losing the server records the code in mReason, then leaves through doLeaveCommon so that
        // onCancel reports it.
        mReason = "云信失去连接code =" + i;
        mTips.errorTips(mContext, "网络出错，视频结束");
        beforeLeave();
        doLeaveCommon();
    }

    @Override
    public void onNetworkQuality(String s, int i, AVChatNetworkStats avChatNetworkStats) {
        // Only the local user's quality is reported. NetQualityReport's boolean result is passed
        // on as the bad-network flag.
        if (isSelf(s)) {
            if (mListener != null) {
                boolean report = mNetReport.report(mListener.getOrderId(), i, avChatNetworkStats);
                mListener.onShowBadNet(report);
            }
        }
    }

    @Override
    public void onCallEstablished() {
        // Forwards the established connection as onConnect.
        if (mListener != null) {
            mListener.onConnect();
        }
    }

    @Override
    public void onDeviceEvent(int i, String s) {
        // 1005: camera opened; 1002/1003: camera failed; 3002: audio device error
        switch (i) {
            case 1005:
                Logger.e("camera open success");
                break;
            case 1002:
            case 1003:
                Logger.e("camera open error");
                break;
            // Only the audio device error reaches the listener; the camera events are just logged.
            case 3002:
                if (mListener != null) {
                    mListener.showAudioError();
                }
                break;
        }
    }

    @Override
    public void onFirstVideoFrameAvailable(String s) {

    }

    @Override
    public void onFirstVideoFrameRendered(String account) {
        // Only the doctor's first rendered frame triggers onLoadRemote; frames from other
        // participants are ignored.
        if(isDoctor(account) && mListener != null) {//医生
            mListener.onLoadRemote();
        }
    }

    @Override
    public void onVideoFrameResolutionChanged(String s, int i, int i1, int i2) {

    }

    @Override
    public void onVideoFpsReported(String s, int i) {

    }

    @Override
    public void onAudioEffectPlayEvent(int i, int i1) {

    }

    @Override
    public void onAudioEffectPreload(int i, int i1) {

    }

    @Override
    public void onAudioMixingEvent(int i) {

    }

    @Override
    public void onProtocolIncompatible(int i) {

    }

    @Override
    public void onSessionStats(AVChatSessionStats avChatSessionStats) {

    }

    @Override
    public void onLiveEvent(int i) {
        // Live events are only logged.
        Logger.e("onLiveEvent");
    }

    @Override
    public void onConnectionTypeChanged(int i) {

    }

    /**
     * An account is the doctor when it equals the doctor's login uuid as a decimal string; uuid 42
     * matches "42". Returns false without a listener, doctor info or login.
     */
    private boolean isDoctor(String account) {
        if(mListener == null) return false;
        HHDoctorInfo doctorInfo = mListener.getDoctorInfo();
        return doctorInfo != null && doctorInfo.login != null &&
                TextUtils.equals(account, String.valueOf(doctorInfo.login.uuid));
    }

    /**
     * Decides whether a joining account gets a remote view. The doctor always does, and a caller
     * shows no one else. A callee shows anyone but its inviter and reports them through
     * onUpdateDoctor. Example: callee invited by 7 sees 9 join, so 9 is shown and reported; 7
     * joining returns false.
     */
    private boolean showDoctor(String account) {
        if(isDoctor(account)) {
            if(mRender != null) {
                mRender.showRemote(account);
            }
            return true;
        }
        if(mData.isCaller || isHearer(account)) return false;
        if(mRender != null) {
            mRender.showRemote(account);
        }
        if(mMultiRtcListener != null) {
            mMultiRtcListener.onUpdateDoctor(account);
        }
        return true;
    }

    /**
     * True when the account is the inviter, mFromAccount; false before bindData.
     */
    private boolean isHearer(String account) {
        if(mData == null) return false;
        return TextUtils.equals(account, String.valueOf(mData.mFromAccount));
    }

    /**
     * Compares with the cached local UUID so that only this device's own stats count.
     */
    private boolean isSelf(String account) {
        return TextUtils.equals(account,
                Caches.getUUID(mContext));
    }

    /**
     * Per-call role and invite bookkeeping. changeCaller can flip isCaller mid-call.
     */
    static class MultiRtcData {
        long mFromAccount;
        String mChannelId;
        String mSignallingRequestId;
        boolean isCaller;
        List<Long> mUserIds;

        /**
         * Counts the positive signalling results so far, to compare with the size of mUserIds.
         */
        int mInviteCount = 0;

        MultiRtcData(boolean isCaller, List<Long> ids) {
            this.mUserIds = ids;
            this.isCaller = isCaller;
        }

        /**
         * Example with 2 ids: the first call gives count 1 and false, the second 2 and true, a
         * third 3 and false. A null list never completes.
         */
        boolean onSignallingStats() {
            mInviteCount++;
            return mUserIds != null && mUserIds.size() == mInviteCount;
        }

        void removeId(long u) {
            // The count goes down and the id is removed by value: the long boxes to Long, so
            // List.remove(Object) is chosen rather than removal by index. Example: with 3 ids and
            // 2 results, removing one leaves count 1 and size 2, so the next result completes.
            mInviteCount--;
            if(mUserIds != null) {
                mUserIds.remove(u);
            }
        }
    }

    private void doHangUpResult() {
        // The catch still calls onForceFinish, so a failure in logging or in the tone cannot keep
        // the screen open.
        try {
            NimLog.sendNimLog();

            sendLog2Server("video_hangup");
            Ring.instance(mContext).playHangUp();
            mTips.hideProgress(mContext);
            if (mListener != null) {
                mListener.onForceFinish();
            }
        }catch (Exception e)
        {
            Logger.e(e.getMessage());
            if (mListener != null) {
                mListener.onForceFinish();
            }
        }
    }

    @Override
    public void onReportSpeaker(Map<String, Integer> map, int i) {
        // Passes the SDK's speaker volume map on unchanged.
        if(mMultiRtcListener != null) {
            mMultiRtcListener.onReportSpeaker(map, i);
        }
    }

    private String getOrderId() {
        // The order id doubles as the room name; it is null when no listener is set.
        return mListener != null ? mListener.getOrderId() : null;
    }

    void doBusy() {
        // The other side is busy: a caller cancels its invite and a callee refuses. Only the
        // caller's cancel path passes this reason to onCancel.
        mReason = "对方正在通话";
        if (mData.isCaller) {
            doCancelAction();
        } else {
            doRefuseAction();
        }
    }

    private void doCancelAction() {
        // The signalling cancel is sent before leaving, and the leave callback then reports
        // onCancel.
        beforeLeave();
        createSignalling().cancel();
        doLeaveCommon();
    }

    private void doRefuseAction() {
        // Refusing leaves without waiting for the server and finishes at once through
        // onForceFinish; mReason is not reported.
        beforeLeave();
        sendRefuseCommand();
        AVChatManagerLite.getInstance().leaveRoom2(getOrderId(), null);
        doRefuseResult();
    }

    private void doRefuseResult() {
        mTips.hideProgress(mContext);
        Ring.instance(mContext).playHangUp();
        if (mListener != null) {
            mListener.onForceFinish();
        }
    }

    void notifyDoctorCancel() {
        // Does nothing without a listener, doctor info or login uuid.
        if(mListener == null) return;
        HHDoctorInfo doctorInfo = mListener.getDoctorInfo();
        if(doctorInfo == null || doctorInfo.login == null) return;
        notifyDoctorCancel(doctorInfo.login.uuid);
    }

    private void notifyDoctorCancel(long id) {
        // Tells the doctor through signalling, then ends the call by role.
        createSignalling().notifyCancel(id);
        cancelWhenWaitDoctor();
    }

    /**
     * A caller ends by refusing back to mFromAccount. A callee leaves the room and reports
     * onCancel with its own hang-up as the reason.
     */
    void cancelWhenWaitDoctor() {
        if(mData.isCaller) {
            doRefuseAction();
        } else {
            mReason = "主动挂断";
            beforeLeave();
            doLeaveCommon();
        }
    }

    /**
     * Bound once at construction, so addObserver registers and unregisters the same instance.
     */
    private Observer<AVChatControlEvent> callControlObserver = this::handleCallControl;

    private void handleCallControl(AVChatControlEvent event) {
        // Events for any chat other than the SDK's current one are dropped.
        if (AVChatManager.getInstance().getCurrentChatId() != event.getChatId()) {
            return;
        }
        // 6 and 5 (what switch2Video sends): remote video back on, 8: remote switched to audio
        switch (event.getControlCommand()) {
            case 6:
                if(mMultiRtcListener != null) {
                    mMultiRtcListener.onSwitchVideo(event.getAccount(), true);
                }
                resumeVideo(event.getAccount());
                break;
            case 5:
                if(mMultiRtcListener != null) {
                    mMultiRtcListener.onSwitchVideo(event.getAccount(), true);
                }
                resumeVideo(event.getAccount());
                break;
            case 8:
                if(mMultiRtcListener != null) {
                    mMultiRtcListener.onSwitchAudio(event.getAccount());
                }
                break;
        }
    }

    /**
     * Restarts local video and preview, and restores a remote view only for the doctor. Errors
     * such as a released render are only logged.
     */
    private void resumeVideo(String account) {
        try {
            VideoSetting.resumeVideo();
            mRender.showLocal();
            if(isDoctor(account)) {
                mRender.showRemote(account);
            }
        } catch (Exception e) {
            Logger.e("resumeVideo error:" + e.getLocalizedMessage());
        }
    }

    @Override
    public void onRemotePublishVideo(String s, int[] ints) {

    }

    @Override
    public void onUnpublishVideoResult(int i) {

    }

    @Override
    public void onSubscribeVideoResult(String s, int i, int i1) {

    }

    @Override
    public void onRemoteUnpublishVideo(String s) {

    }

    @Override
    public void onUnsubscribeVideoResult(String s, int i, int i1) {

    }

    @Override
    public void onPublishVideoResult(int i) {

    }

    @Override
    public void onAudioDeviceChanged(int i, Set<Integer> set, boolean b) {

    }

    @Override
    public boolean onAudioFrameFilter(AVChatAudioFrame avChatAudioFrame) {
        return false;
    }

    @Override
    public boolean onVideoFrameFilter(VideoFrame videoFrame, VideoFrame[] videoFrames, VideoFilterParameter videoFilterParameter) {
        return false;
    }

    @Override
    public boolean onVideoFrameFilter(AVChatVideoFrame avChatVideoFrame, boolean b) {
        return false;
    }

    @Override
    public void onAudioMixingProgressUpdated(long curPosition, long totalDuration) {

    }

    @Override
    public void onUnsubscribeAudioResult(int i) {

    }

    @Override
    public void onSubscribeAudioResult(int i) {

    }

    @Override
    public void onAudioRecordingStart(String s) {

    }

    @Override
    public void onTakeSnapshotResult(String s, boolean b, String s1) {

    }

    @Override
    public void onAudioRecordingCompletion(String s) {

    }

    @Override
    public void onAVRecordingStart(String s, String s1) {

    }

    @Override
    public void onAVRecordingCompletion(String s, String s1) {

    }

    @Override
    public void onLowStorageSpaceWarning(long l) {

    }

    /**
     * Turns this side into the caller. Afterwards ringing is skipped, busy and doctor-cancel take
     * the caller branches, and showDoctor shows only the doctor.
     */
    void changeCaller() {
        if(mData != null) mData.isCaller = true;
    }

    /**
     * Forgets a doctor: removes the id from the invite bookkeeping when data is bound, and clears
     * that id's signalling state.
     */
    void removeCurrentDoctorState(long id) {
        Logger.e("clear current doctor state");
        if(mData != null) mData.removeId(id);
        createSignalling().clear(String.valueOf(id));
    }
}
