// Stand-in for the video-doctor SDK's call view model (the real SDK is not served): it drives one call through
// its RTC, holds the order, the doctor and the screen's call and chat models, and tells the screen and the
// app's HHCallListener what happened.
package com.galmenix.android.sdk.module.video.viewModel;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.listener.HHCallListener;
import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;
import com.galmenix.android.sdk.module.medicRecord.Records;
import com.galmenix.android.sdk.module.video.VideoBundle;
import com.galmenix.android.sdk.module.video.data.Log;
import com.galmenix.android.sdk.module.video.data.entity.CallRtcParam;
import com.galmenix.android.sdk.module.video.rtc.OnRtcListener;
import com.galmenix.android.sdk.module.video.rtc.RTC;
import com.galmenix.android.sdk.module.video.rtc.Render;
import com.galmenix.android.sdk.module.video.viewModel.calling.CallViewModel;
import com.galmenix.android.sdk.module.video.viewModel.calling.DoctorCallViewModel;
import com.galmenix.android.sdk.module.video.viewModel.chat.ChatViewModel;
import com.galmenix.android.sdk.nim.message.NimCustomMessage;
import com.galmenix.android.sdk.uikit.widget.HHTips;

public class VideoViewModel implements OnRtcListener {
    private static final String KEY_CHAT_ID = "hh.video.chat_id";
    private static final String KEY_ACCEPTED = "hh.video.accepted";
    private static final String KEY_CHAT_START = "hh.video.chat_start";

    protected Context mContext;
    protected HHTips mTips = new HHTips();
    protected OnVideoListener mVideoListener;
    protected boolean isCaller;

    private RTC mRtc;
    private HHCallListener mCallListener;
    private String mOrderId;
    private HHDoctorInfo mDoctor;
    private CallViewModel mCallVM;
    private ChatViewModel mChatVM;
    private boolean mAccepted;
    private boolean mResumeFromCache;
    private boolean mBadNet;
    /** When the doctor accepted, in ms; 0 before. */
    private long mChatStart;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            getChatVM().updateTime((System.currentTimeMillis() - mChatStart) / 1000);
            mHandler.postDelayed(this, 1000);
        }
    };

    public VideoViewModel(Context context) {
        mContext = context;
    }

    public void addRTC(RTC rtc) {
        mRtc = rtc;
        rtc.setListener(this);
    }

    public void addListener(OnVideoListener listener) {
        mVideoListener = listener;
    }

    /** The app's listener of this call's stages. */
    public void setCallListener(HHCallListener listener) {
        mCallListener = listener;
    }

    /** Reads a VideoBundle, or the state saveInstance wrote. */
    public void init(Bundle bundle) {
        if (bundle != null) readState(bundle);
    }

    private void readState(Bundle bundle) {
        mOrderId = bundle.getString(VideoBundle.KEY_ORDER_ID);
        mDoctor = (HHDoctorInfo) bundle.getSerializable(VideoBundle.KEY_DOCTOR);
        isCaller = bundle.getBoolean(VideoBundle.KEY_CALLER);
        mAccepted = bundle.getBoolean(KEY_ACCEPTED);
        mChatStart = bundle.getLong(KEY_CHAT_START);
        long chatId = bundle.getLong(KEY_CHAT_ID);
        if (chatId != 0) mRtc.onBindChatId(chatId);
    }

    public void saveInstance(Bundle outState) {
        outState.putString(VideoBundle.KEY_ORDER_ID, mOrderId);
        outState.putSerializable(VideoBundle.KEY_DOCTOR, mDoctor);
        outState.putBoolean(VideoBundle.KEY_CALLER, isCaller);
        outState.putBoolean(KEY_ACCEPTED, mAccepted);
        outState.putLong(KEY_CHAT_START, mChatStart);
        outState.putLong(KEY_CHAT_ID, mRtc.getChatId());
        mRtc.saveBundle(outState);
    }

    public void resumeBundle(Bundle bundle) {
        mResumeFromCache = true;
        mRtc.resumeBundle(bundle);
        readState(bundle);
    }

    public void resumeTimer() {
        if (mChatStart > 0) startTick();
    }

    public void addObserver(boolean add) {
        mRtc.addObserver(add);
    }

    public CallViewModel getCallVM() {
        if (mCallVM == null) mCallVM = isCaller ? new CallViewModel(mContext, this) : new DoctorCallViewModel(mContext, this);
        return mCallVM;
    }

    public void releaseCallVM() {
        mCallVM = null;
    }

    public ChatViewModel getChatVM() {
        if (mChatVM == null) mChatVM = new ChatViewModel(mContext, this);
        return mChatVM;
    }

    /** Makes the RTC's render and gives it where to show the videos. */
    public void bindRender(FrameLayout local, FrameLayout remote) {
        mRtc.getRender().bindView(local, remote);
    }

    /** Without camera and microphone the call is given up. */
    public void errorPermission() {
        mTips.errorTips(mContext, R.string.hh_permission_tips);
        if (isCaller) {
            mRtc.doCancel();
        } else {
            mRtc.doRefuse();
        }
    }

    public boolean isResumeFromCache() {
        return mResumeFromCache;
    }

    public void doResumeFromCache() {
        Render render = mRtc.getRender();
        render.showLocal();
        if (mAccepted) {
            onAccept();
            updateRemoteRender();
            onLoadRemote();
        }
    }

    /** The caller calls the order's doctor; the callee waits to accept. */
    public void doStart() {
        if (isCaller) {
            getCallVM().updateTips(mContext.getString(R.string.hh_call_calling));
            if (mCallListener != null) mCallListener.onCalling();
            mRtc.doPlayRing(true);
            CallRtcParam param = new CallRtcParam();
            param.orderId = mOrderId;
            param.uuid = mDoctor != null && mDoctor.login != null ? mDoctor.login.uuid : 0;
            mRtc.doCall(param);
        } else {
            getCallVM().updateTips(mContext.getString(R.string.hh_call_invited));
            mRtc.waitAccept();
            mRtc.doPlayRing(true);
        }
    }

    public void doAccept() {
        mRtc.doAccept();
    }

    public boolean isCaller() {
        return isCaller;
    }

    public boolean switchCamera() {
        return mRtc.switchCamera();
    }

    public boolean openFlash(boolean open) {
        return mRtc.openFlash(open);
    }

    public void stopTimer() {
        mHandler.removeCallbacks(mTick);
    }

    /** The screen's views go; the models that feed them go with them. */
    public void releaseUI() {
        mCallVM = null;
        mChatVM = null;
    }

    public void release() {
        stopTimer();
        mRtc.release();
        mVideoListener = null;
        mCallListener = null;
    }

    /** Before the accept the caller cancels and the callee refuses; after it, the call is hung up. */
    public void onHangUpClick() {
        if (mAccepted) {
            mRtc.doHangup();
        } else if (isCaller) {
            mRtc.doCancel();
        } else {
            mRtc.doRefuse();
        }
    }

    @Override
    public String getOrderId() {
        return mOrderId;
    }

    @Override
    public HHDoctorInfo getDoctorInfo() {
        return mDoctor;
    }

    public void updateDoctorInfo(HHDoctorInfo info) {
        mDoctor = info;
    }

    public void doFinishVideo() {
        stopTimer();
        if (mVideoListener != null) mVideoListener.onFinishVideo();
    }

    /** Counts from the first accept; a later call keeps counting. */
    public void doStartChatTimer() {
        if (mChatStart == 0) mChatStart = System.currentTimeMillis();
        startTick();
    }

    private void startTick() {
        mHandler.removeCallbacks(mTick);
        mHandler.post(mTick);
    }

    public void updateRemoteRender() {
        if (mDoctor != null && mDoctor.login != null) {
            mRtc.getRender().showRemote(String.valueOf(mDoctor.login.uuid));
        }
    }

    public void switch2Video() {
        mRtc.switch2Video();
    }

    public void switch2Audio() {
        mRtc.switch2Audio();
    }

    /** The uploaded photos go to the doctor as one message. */
    public void sendPhotos(Records records) {
        if (records == null || records.getPhotos().isEmpty() || mDoctor == null || mDoctor.login == null) return;
        NimCustomMessage.sendMessage(mOrderId, "photos:" + TextUtils.join(",", records.getPhotos()), mDoctor.login.uuid);
    }

    public void onStartTransfer() {
        getChatVM().doTransferNet();
    }

    /** The order goes on with another doctor: back to calling, and the new doctor is called. */
    public void onReCall(HHDoctorInfo info, String orderId) {
        mOrderId = orderId;
        updateDoctorInfo(info);
        mAccepted = false;
        releaseCallVM();
        if (mVideoListener != null) {
            mVideoListener.onShowRemote(false);
            mVideoListener.onUpdateCallUI();
        }
        isCaller = true;
        doStart();
    }

    // ---- OnRtcListener ----

    @Override
    public void onCallSuccess(String chatId) {
        getCallVM().updateTips(mContext.getString(R.string.hh_av_waiting_accept));
        if (mCallListener != null) mCallListener.onCallSuccess();
    }

    @Override
    public void onCancel(String reason) {
        if (mCallListener != null) mCallListener.onCancel();
        doFinishVideo();
    }

    @Override
    public void onFail(int code) {
        if (mCallListener != null) mCallListener.onFail(code);
        doFinishVideo();
    }

    @Override
    public void onForceFinish() {
        if (mCallListener != null) mCallListener.onFinish();
        doFinishVideo();
    }

    @Override
    public void onFinish(String reason) {
        if (mCallListener != null) mCallListener.onFinish();
        doFinishVideo();
    }

    @Override
    public void onAccept() {
        mAccepted = true;
        if (mChatVM != null) mChatVM.transferDone();
        if (mVideoListener != null) mVideoListener.onUpdateAcceptUI();
        if (mCallListener != null) mCallListener.onInTheCall();
        doStartChatTimer();
    }

    @Override
    public void onConnect() {
        Log.sendLog(mContext, mOrderId, "channel_connect", null);
    }

    @Override
    public void onLoadRemote() {
        if (mVideoListener != null) mVideoListener.onShowRemote(true);
    }

    /** Tells once each time the network turns bad. */
    @Override
    public void onShowBadNet(boolean bad) {
        if (bad && !mBadNet) mTips.errorTips(mContext, R.string.hh_chat_bad_net);
        mBadNet = bad;
    }

    @Override
    public void showAudioError() {
        mTips.errorTips(mContext, R.string.hh_chat_audio_error);
    }

    @Override
    public boolean isTransfer() {
        return mChatVM != null && mChatVM.isDoTransfer();
    }

    public interface OnVideoListener {
        void onFinishVideo();

        void onUpdateCallUI();

        void onUpdateAcceptUI();

        void onShowRemote(boolean showRemote);

        void onShowTakeSheet();

        void doBrowserPhoto();
    }
}
