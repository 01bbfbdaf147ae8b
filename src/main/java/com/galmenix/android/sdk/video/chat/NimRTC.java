/*
 * Adapts the NIM AVChat SDK to the app's RTC interface for one video call at a time. Outgoing
 * calls go through doCall and call2, incoming ones through waitAccept then doAccept and accept2,
 * and endings through doHangup, doCancel or doRefuse and hangUp2. SDK state callbacks, plus the
 * observers registered by addObserver(true), turn call events into OnRtcListener calls. mChatId
 * links every SDK request to one call and filters observer events, so it must be set by a
 * successful call2 or by onBindChatId before accepting or hanging up. mReason carries the end
 * reason that later reaches onCancel or onFinish.
 */
package com.galmenix.android.sdk.video.chat;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.base.utils.Maps;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;
import com.galmenix.android.sdk.module.video.data.Log;
import com.galmenix.android.sdk.module.video.data.entity.CallRtcParam;
import com.galmenix.android.sdk.module.video.rtc.OnRtcListener;
import com.galmenix.android.sdk.module.video.rtc.RTC;
import com.galmenix.android.sdk.module.video.rtc.Render;
import com.galmenix.android.sdk.nim.KeepLive;
import com.galmenix.android.sdk.nim.NimLog;
import com.galmenix.android.sdk.nim.VideoSetting;
import com.galmenix.android.sdk.nim.message.NimCustomMessage;
import com.galmenix.android.sdk.ring.Ring;
import com.galmenix.android.sdk.uikit.widget.HHTips;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.netease.nimlib.sdk.avchat.video.AVChatCameraCapturer;
import com.netease.nrtc.sdk.common.VideoFilterParameter;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class NimRTC implements RTC, AVChatStateObserver {
    /**
     * Null before setListener and after release; most paths check it before use, so late SDK
     * callbacks do nothing once the UI has let go.
     */
    private OnRtcListener mListener;
    private final NimRender mRender;
    private final NetQualityReport mNetReport;
    private final KeepLive mKeepLive;
    private Context mContext;
    /**
     * Set by the call2 success callback on the caller side or by onBindChatId on the callee side,
     * and 0 until then; observers drop events whose chat id differs from it.
     */
    private long mChatId;
    private final HHTips mTips = new HHTips();
    /**
     * End reason handed to onCancel or onFinish; it is filled in by refuse, disconnect, busy and
     * peer-hangup paths before the matching notify method runs.
     */
    private String mReason;
    /**
     * Capturer returned by VideoSetting.setting; null until initVideoSetting, doAccept or
     * resumeBundle runs, and while null openFlash and switchCamera return false.
     */
    private AVChatCameraCapturer mCamera;
    /**
     * Starts false, is set by onDeviceEvent (1005 sets it, 1002 and 1003 clear it) and is read in
     * doAcceptCallback, so an accept that comes before a 1005 event is logged as a camera error.
     */
    private boolean isOpenCamera; // 用来判断是否打开了摄像头
    /**
     * Package-private; the keep-alive starts here and is released either by release() or by
     * addObserver(false).
     */
    NimRTC(Context context) {
        mContext = context;
        mRender = new NimRender(context);
        mNetReport = new NetQualityReport(context);
        mKeepLive = new KeepLive();
        mKeepLive.start();
    }

    @Override
    public void doCall(CallRtcParam param) {
        // The camera is set up and the local preview shown before call2, so the preview is already
        // live while the callee is ringing.
        initVideoSetting();
        startCall(param);
    }

    @Override
    public void doCancel() {
        cancelNim();
    }

    @Override
    public void setListener(OnRtcListener listener) {
        mListener = listener;
    }

    @Override
    public void doAccept() {
        // Reuses the camera chosen earlier by waitAccept; the rear camera (false) is the fallback
        // only when nothing was set up yet.
        if(mCamera == null) {
            mCamera = VideoSetting.setting(false);
        }
        mRender.showLocal();
        mTips.showProgress(mContext);
        // Success goes to doAcceptCallback; failure passes the SDK code to doFailCallback; an
        // exception passes -100, which is not -1, so the listener gets onFail(-100) rather than
        // onFinish.
        AVChatManager.getInstance().accept2(mChatId, new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Logger.e("accept success");
                mTips.hideProgress(mContext);
                doAcceptCallback();
            }

            @Override
            public void onFailed(int i) {
                Logger.e("accept failed" + i);
                mTips.hideProgress(mContext);
                doFailCallback(i);
            }

            @Override
            public void onException(Throwable throwable) {
                Logger.e("accept onException" + throwable.getMessage());
                mTips.hideProgress(mContext);
                doFailCallback(-100);
            }
        });
    }

    @Override
    public void doRefuse() {
        // The reason is set before cancelNim, so the onCancel reached through cancelNotify carries
        // it.
        mReason = "拒绝接听";
        cancelNim();
    }

    @Override
    public void waitAccept() {
        initRTCConfig();
    }

    @Override
    public void initRTCConfig() {
        initVideoSetting();
    }

    /**
     * Picks the front camera for specialist or mobile doctors, e.g. serviceTypeStatus "zhuanke"
     * gives useFront true; with no listener or doctor info both flags stay false and the rear
     * camera is used.
     */
    private void initVideoSetting() {
        HHDoctorInfo doctorInfo = null;
        if(mListener != null) {
            doctorInfo = mListener.getDoctorInfo();
        }
        boolean isZhuanke = false;
        boolean isMobile = false;
        if(doctorInfo != null) {
            isZhuanke = TextUtils.equals("zhuanke", doctorInfo.serviceTypeStatus);
            isMobile =  doctorInfo.isMobileDoctor();
        }
        boolean useFront = isZhuanke || isMobile;
        mCamera = VideoSetting.setting(useFront);
        if(mRender != null) {
            mRender.showLocal();
        }
    }

    @Override
    public Render getRender() {
        return mRender;
    }

    @Override
    public void addObserver(boolean register) {
        registerNetCallObserver(register);
    }

    @Override
    public long getChatId() {
        return mChatId;
    }

    /**
     * Returns true only when setFlash gives 0; a code of 2 also shows an error tip, and any other
     * nonzero code returns false silently.
     */
    @Override
    public boolean openFlash(boolean flag) {
        if(mCamera != null) {
            int code = mCamera.setFlash(flag);
            if(code == 2) {
                mTips.errorTips(mContext, "暂不支持闪光灯，请切换摄像头重试");
            }
            return code == 0;
        }
        return false;
    }

    @Override
    public boolean switchCamera() {
        if(mCamera != null) {
            Logger.e("do switchCamera");
            return mCamera.switchCamera() == 0;
        }
        return false;
    }

    @Override
    public void doHangup() {
        // All three hangUp2 outcomes run doHangupNotify, so the listener's onFinish fires and the
        // progress tip is hidden whether or not the SDK hang-up succeeds.
        VideoSetting.hangup();
        mTips.showProgress(mContext);
        AVChatManager.getInstance().hangUp2(mChatId, new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                doHangupNotify();
            }

            @Override
            public void onFailed(int i) {
                doHangupNotify();
            }

            @Override
            public void onException(Throwable throwable) {
                doHangupNotify();
            }
        });
    }

    /**
     * Callee side entry for the chat id, which comes from the incoming call rather than from
     * call2.
     */
    @Override
    public void onBindChatId(long chatId) {
        mChatId = chatId;
    }

    @Override
    public void switch2Audio() {
        VideoSetting.closeVideo();
        // Speaker is forced on because, with video closed, the call continues as audio only.
        AVChatManager.getInstance().setSpeaker(true);
        // 8: video to audio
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
        // 5: audio to video
        AVChatManager.getInstance().sendControlCommand(mChatId, (byte) 5, new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                Logger.e("sendSwitchVideo success");

            }

            @Override
            public void onFailed(int code) {
                Logger.e("sendSwitchVideo fail  code=" + code);

            }

            @Override
            public void onException(Throwable exception) {
                Logger.e("sendSwitchVideo exception  exception=" + exception.getMessage());

            }
        });
    }

    @Override
    public void release() {
        // Dropping the listener here stops later SDK callbacks from reaching the UI; observers
        // stay registered until addObserver(false) is called.
        Ring.instance(mContext).stop();
        mListener = null;
        if(mKeepLive != null) {
            mKeepLive.release();
        }
        AVCameraCache.clear();
        VideoSetting.close();
    }

    @Override
    public void saveBundle(Bundle outState) {
        // The Bundle is not used; the capturer is kept in AVCameraCache, read back by resumeBundle
        // and cleared by release.
        AVCameraCache.setCamera(mCamera);
    }

    @Override
    public void resumeBundle(Bundle bundle) {
        mCamera = AVCameraCache.getCacheCamera();
    }

    @Override
    public void doPlayRing(boolean play) {
        if(play) {
            Ring.instance(mContext).play(Ring.RingerTypeEnum.CONNECTING);
        } else {
            Ring.instance(mContext).stop();
        }
    }

    private void startCall(CallRtcParam param) {
        AVChatNotifyOption notifyOption = new AVChatNotifyOption();
        // The order id travels as the call's extend message; the callee account is param.uuid as a
        // string.
        notifyOption.extendMessage = param.orderId;
        notifyOption.pushSound = "calling.mp3";
        AVChatManager.getInstance().call2(String.valueOf(param.uuid), AVChatType.VIDEO, notifyOption, new AVChatCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData avChatData) {
                Logger.e("On Nim Call Success");
                // The chat id is stored before onCallSuccess, so the listener and the ack and
                // hangup observers already see the new id.
                mChatId = avChatData.getChatId();
                if(mListener != null) {
                    mListener.onCallSuccess(String.valueOf(mChatId));
                }
            }

            @Override
            public void onFailed(int i) {
                Logger.e("onFailed --->" + i);
                doFailCallback(i);
            }

            @Override
            public void onException(Throwable throwable) {
                // An exception maps to -1, which doFailCallback turns into onFinish instead of
                // onFail.
                doFailCallback(-1);
            }
        });
    }

    private void cancelNim() {
        // Ring and video are stopped before hangUp2, and every outcome calls cancelNotify, so
        // onCancel is delivered even when the hang-up request fails.
        Ring.instance(mContext).stop();
        VideoSetting.close();
        mTips.showProgress(mContext);
        Logger.e("do cancel---->chatId=" +mChatId);
        AVChatManager.getInstance().hangUp2(mChatId, new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                cancelNotify();
                Logger.e("do cancel nim success");
            }

            @Override
            public void onFailed(int i) {
                cancelNotify();
                Logger.e("do cancel nim fail code =" + i );
            }

            @Override
            public void onException(Throwable throwable) {
                cancelNotify();
                Logger.e("do cancel nim fail exception =" + throwable.getMessage());
            }
        });
    }

    /**
     * Unlike doHangupNotify, this cancel path neither disables RTC nor sends the NIM log.
     */
    private void cancelNotify() {
        Ring.instance(mContext).playHangUp();
        mTips.hideProgress(mContext);
        if(mListener != null) {
            mListener.onCancel(mReason);
        }
    }

    private void doHangupNotify() {
        // RTC is disabled and the hang-up tone played before onFinish; the NIM log is sent last,
        // after the listener has been told.
        VideoSetting.disableRtc();
        Ring.instance(mContext).playHangUp();
        mTips.hideProgress(mContext);
        if(mListener != null) mListener.onFinish(mReason);
        NimLog.sendNimLog();
    }

    @Override
    public void onJoinedChannel(int code,	String audioFile, String videoFile, int elapsed) {
        // Any join result other than 200 ends the call through doHangup with a reason that
        // includes the code.
        if(code != 200) {
            mReason = "云信失去连接onJoinedChannel code=" + code;
            doHangup();
            mTips.errorTips(mContext, "网络出错，视频结束");
        }
    }

    @Override
    public void onLeaveChannel() {
        Logger.e("onLeaveChannel");
    }

    @Override
    public void onUserJoined(String account) {
        // Only another account's join opens a remote view; own joins are recognised by comparing
        // with the cached UUID.
        if(!isSelf(account)) {
            mRender.showRemote(account);
        }
    }

    @Override
    public void onUserLeave(String account, int event) {
        if(isSelf(account)) return;
        // Only leave event -1 from the other party ends the call; other leave events are ignored.
        if (event == -1) {
            doHangup();
        }
    }

    @Override
    public void onDisconnectServer(int code) {
        mReason = "云信失去连接code=" + code;
        doHangup();
        mTips.errorTips(mContext, "网络出错，视频结束");
    }

    @Override
    public void onNetworkQuality(String account, int quality, AVChatNetworkStats stats) {
        // Only quality reports for this device's own account are handled; the boolean from
        // NetQualityReport decides whether the listener shows the bad-network hint.
        if(isSelf(account)) {
            if(mListener != null) {
                boolean report = mNetReport.report(mListener.getOrderId(), quality, stats);
                mListener.onShowBadNet(report);
            }
        }
    }

    @Override
    public void onCallEstablished() {
        if(mListener != null) {
            mListener.onConnect();
        }
    }

    @Override
    public void onDeviceEvent(int code, String desc) {
        // 1002 / 1003: camera failed to open, 1005: camera started, 3002: audio recorder failed to open
        if(code == 1002 || code == 1003) {
            isOpenCamera = false;
            Logger.e("camera open error");
            // The error text goes to the doctor's account as a custom message tied to the current
            // order.
            sendMessage2Doctor("camera_open_error");
        } else if(code == 1005) {
            isOpenCamera = true;
        } else if(code == 3002) {
            if(mListener != null) {
                mListener.showAudioError();
                sendMessage2Doctor("audio_recorder_open_error");
            }
        }
    }

    @Override
    public void onConnectionTypeChanged(int netType) {
        // The connection type is recorded against the order only while a listener supplies the
        // order id.
        if(mListener != null) mNetReport.netType(mListener.getOrderId(), netType);
    }

    @Override
    public void onFirstVideoFrameRendered(String s) {
        // Only the first rendered frame from the other party signals onLoadRemote; frames for the
        // own account are skipped.
        if(!isSelf(s)) {
            if(mListener != null) {
                mListener.onLoadRemote();
            }
        }
    }

    @Override
    public boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput) {
        // With a configured rotation of 90 and an incoming frame rotation of 90, the frame leaves
        // with rotation 180 and true is returned; with 0 or less the frame is left unchanged and
        // false is returned.
        if(HHConfig.localRenderRotation > 0) {
            // 按配置的角度旋转视频数据
            frame.rotation += HHConfig.localRenderRotation;
            return true;
        }
        return false;
    }

    private boolean isSelf(String account) {
        return TextUtils.equals(account, Caches.getUUID(mContext));
    }

    /**
     * The same register flag applies to all six observers, and the same field instances are passed
     * both times, so unregistering removes exactly what was registered; unregistering also
     * releases the keep-alive.
     */
    private void registerNetCallObserver(boolean register) {
        AVChatManager.getInstance().observeAVChatState(this, register);
        AVChatManager.getInstance().observeCalleeAckNotification(callAckObserver, register);
        AVChatManager.getInstance().observeControlNotification(callControlObserver, register);
        AVChatManager.getInstance().observeHangUpNotification(callHangupObserver, register);
        AVChatManager.getInstance().observeOnlineAckNotification(onlineAckObserver, register);
        NIMSDK.getAuthServiceObserve().observeOnlineStatus(mNimStatus, register);
        if(!register) {
            if(mKeepLive != null) {
                mKeepLive.release();
            }
        }
    }

    /**
     * Only UNLOGIN and NET_BROKEN are written to the order's video record; every other status is
     * only logged locally.
     */
    private Observer<StatusCode> mNimStatus = statusCode -> {
        Logger.e("nim account status --->" + statusCode);
        switch (statusCode) {
            case UNLOGIN:
                sendOrderLog(Maps.of("action", "网易掉线"));
                break;
            case NET_BROKEN:
                sendOrderLog(Maps.of("action", "网易NET_BROKEN"));
                break;
        }
    };

    /**
     * Errors are caught here so a failing record upload never propagates into the status observer.
     */
    private void sendOrderLog(HashMap<String, Object> data) {
        try{
            if (null != mListener){
                Log.sendVideoRecord(mContext, mListener.getOrderId(), data);
            }
        }catch (Exception e){
            Logger.e("sendOrderLog:error="+e.getMessage());
        }
    }

    private Observer<AVChatCalleeAckEvent> callAckObserver = new Observer<AVChatCalleeAckEvent>() {
        @Override
        public void onEvent(AVChatCalleeAckEvent avChatCalleeAckEvent) {
            // Acks for any chat other than the current one are ignored.
            if(avChatCalleeAckEvent.getChatId() != mChatId) return;
            switch (avChatCalleeAckEvent.getEvent()) {
                case CALLEE_ACK_AGREE:
                    doAcceptCallback();
                    break;
                // Busy, peer hang-up, reject and other-client reject are all handled alike: a busy
                // reason and tip, then doCancel, which hangs up through cancelNim, but only while
                // a listener is present.
                case CALLEE_ACK_BUSY:
                case PEER_HANG_UP:
                case CALLEE_ACK_REJECT:
                case CALLEE_ONLINE_CLIENT_ACK_REJECT:
                    mReason = "对方正忙";
                    mTips.errorTips(mContext, "对方正忙");
                    if(mListener != null) {
                        doCancel();
                    }
                    break;
            }
        }
    };

    /**
     * Shared by the caller path (callee agreed) and the callee path (accept2 succeeded); the
     * ringtone stops in both.
     */
    private void doAcceptCallback() {
        Ring.instance(mContext).stop();
        if(mListener != null) {
            mListener.onAccept();
            if (!isOpenCamera) {
                Log.sendLog(mContext, mListener.getOrderId(), "camera_open_error", String.valueOf(mChatId));
            }
        }
    }

    /**
     * Example: -1 ends with onFinish and a fixed reason, while any other code such as -100 goes to
     * onFail; in both cases confirmClose then sends an extra hangUp2.
     */
    private void doFailCallback(int error) {
        Ring.instance(mContext).stop();
        VideoSetting.close();
        if(mListener != null) {
            if(error == -1) {
                mListener.onFinish("对方挂断 视频出错 code = -1");
            } else {
                mListener.onFail(error);
            }
        }
        confirmClose();
    }

    //掉接口清除残余通话记录
    private void confirmClose() {
        try {
            // No callback is given, so the result is not observed; only a thrown exception is
            // logged.
            AVChatManager.getInstance().hangUp2(mChatId,null);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    private Observer<AVChatControlEvent> callControlObserver = new Observer<AVChatControlEvent>() {
        @Override
        public void onEvent(AVChatControlEvent avChatControlEvent) {
            handleCallControl(avChatControlEvent);
        }
    };

    private void handleCallControl(AVChatControlEvent event) {
        // Compared against the SDK's current chat id, not mChatId.
        if (AVChatManager.getInstance().getCurrentChatId() != event.getChatId()) {
            return; // 如果不是当前的会话，直接不处理
        }
        switch (event.getControlCommand()) {
            // Command 8 closes local video; commands 5 and 6 resume it and redraw both the local
            // view and the sender's remote view.
            case 8:
                VideoSetting.closeVideo();
                break;
            case 5:
            case 6:
                resumeVideo(event.getAccount());
                break;
        }
    }

    private void resumeVideo(String account) {
        // Errors while resuming are logged and swallowed, so the control observer keeps running.
        try{
            VideoSetting.resumeVideo();
            mRender.showLocal();
            mRender.showRemote(account);
        }catch(Exception e){
            Logger.e("resumeVideo error:"+e.getLocalizedMessage());
        }
    }

    private Observer<AVChatCommonEvent> callHangupObserver = new Observer<AVChatCommonEvent>() {
        @Override
        public void onEvent(AVChatCommonEvent avChatCommonEvent) {
            Logger.e("callHangupObserver get message");
            // Hang-ups for other chats are dropped before any state changes.
            if(avChatCommonEvent.getChatId() != mChatId) return;
            Logger.e("start do hangup callback");
            // During a transfer the peer's hang-up is ignored, so video stays open and onFinish is
            // not called.
            if(mListener != null && mListener.isTransfer()) {
                return;
            }
            Logger.e("callHangupObserver get message and callback");
            // Video is closed and the reason set before doHangupNotify, which passes mReason to
            // onFinish.
            VideoSetting.close();
            mReason = "对方挂断";
            doHangupNotify();
        }
    };

    private Observer<AVChatOnlineAckEvent> onlineAckObserver = avChatOnlineAckEvent -> {
        // Another client of the same account acknowledged this call, so a tip is shown and the
        // listener is told to force-finish.
        if (avChatOnlineAckEvent.getChatId() == mChatId) {
            mTips.errorTips(mContext, R.string.hh_av_other_platform);
            if (mListener != null) mListener.onForceFinish();
        }
    };

    private void sendMessage2Doctor(String msg){
        try{
            // The message goes to the doctor's login uuid; it is skipped when doctor or login info
            // is missing, and any exception is only logged.
            HHDoctorInfo info = mListener.getDoctorInfo();
            if (info != null && info.login!=null) {
                NimCustomMessage.sendMessage(mListener.getOrderId(), msg, info.login.uuid);
            }
        } catch (Exception e){
            Logger.e("sendMessage2Doctor error:"+e.getMessage());
        }
    }

    /**
     * Callbacks from here on are required by AVChatStateObserver but are not used by this class
     * and carry no behaviour.
     */
    @Override
    public void onRemotePublishVideo(String s, int[] is) {

    }

    @Override
    public void onRemoteUnpublishVideo(String s) {

    }

    @Override
    public void onAudioEffectPlayEvent(int i, int i1) {

    }

    @Override
    public void onLiveEvent(int i) {

    }

    @Override
    public void onTakeSnapshotResult(String s, boolean b, String s1) {

    }

    @Override
    public void onProtocolIncompatible(int state) {}

    /**
     * Returning false leaves frames of this form untouched, while the AVChatVideoFrame overload
     * above handles rotation.
     */
    @Override
    public boolean onVideoFrameFilter(VideoFrame frame, VideoFrame[] frames, VideoFilterParameter filter) {
        return false;
    }

    @Override
    public void onVideoFrameResolutionChanged(String uid, int width, int height, int rotate) {

    }

    @Override
    public void onVideoFpsReported(String uid, int fps) {

    }

    /**
     * Audio frames are never altered; false is always returned.
     */
    @Override
    public boolean onAudioFrameFilter(AVChatAudioFrame frame) {
        return false;
    }

    @Override
    public void onAudioDeviceChanged(int device,Set<Integer> availables, boolean enableBluetooth) {

    }

    @Override
    public void onReportSpeaker(Map<String, Integer> speakers, int energy) {

    }

    @Override
    public void onAudioMixingEvent(int code) {

    }

    @Override
    public void onSessionStats(AVChatSessionStats sessionStats) {

    }

    @Override
    public void onPublishVideoResult(int i) {

    }

    @Override
    public void onUnpublishVideoResult(int i) {

    }

    @Override
    public void onSubscribeVideoResult(String s, int i, int i1) {

    }

    @Override
    public void onUnsubscribeVideoResult(String s, int i, int i1) {

    }

    @Override
    public void onSubscribeAudioResult(int i) {

    }

    @Override
    public void onUnsubscribeAudioResult(int i) {

    }

    @Override
    public void onFirstVideoFrameAvailable(String s) {

    }

    @Override
    public void onAudioMixingProgressUpdated(long current, long count) {

    }

    @Override
    public void onAVRecordingStart(String s, String s1) {

    }

    @Override
    public void onAVRecordingCompletion(String s, String s1) {

    }

    @Override
    public void onAudioRecordingStart(String s) {

    }

    @Override
    public void onAudioRecordingCompletion(String s) {

    }

    @Override
    public void onLowStorageSpaceWarning(long availableSize) {

    }

    /**
     * Last of the unused observer callbacks; preload events are ignored.
     */
    @Override
    public void onAudioEffectPreload(int i, int i1) {

    }
}
