/*
 * View model for a multi-party video consultation between the local user, a doctor and an optional
 * over-hearer. It extends VideoViewModel, listens to MultiRtc media events, and receives
 * signalling commands through mController once addObserver registers it. RoomMembers is fed by
 * onJoin and onLeave, and most decisions (busy handling, leave handling, whether to notify the
 * hearer on hang-up) depend on whether the doctor or hearer is in the room or has left. init binds
 * MultiRtc from the bundle, and saveInstance and resumeBundle persist members, hearer, room ids
 * and the leave flag so doResumeFromCache can replay the UI.
 */
package com.galmenix.android.sdk.video.multi.viewModel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;
import com.galmenix.android.sdk.module.call.multi.HHOverHearer;
import com.galmenix.android.sdk.module.video.data.DoctorDetailDC;
import com.galmenix.android.sdk.module.video.data.Log;
import com.galmenix.android.sdk.module.video.viewModel.VideoViewModel;
import com.galmenix.android.sdk.module.video.viewModel.calling.CallViewModel;
import com.galmenix.android.sdk.module.video.viewModel.calling.DoctorCallViewModel;
import com.galmenix.android.sdk.module.video.viewModel.chat.ChatViewModel;
import com.galmenix.android.sdk.nim.VideoSetting;
import com.galmenix.android.sdk.nim.signalling.SignallingObserver;
import com.galmenix.android.sdk.video.multi.MultiVideo;
import com.galmenix.android.sdk.video.multi.entity.RoomInfo;
import com.galmenix.android.sdk.video.multi.listener.OnMultiChatController;
import com.galmenix.android.sdk.video.multi.widget.AudioView;
import com.galmenix.android.sdk.video.multi.widget.OverHearerView;
import com.netease.nimlib.sdk.avchat.AVChatManagerLite;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MultiViewModel extends VideoViewModel implements MultiRtcListener {
    private MultiRtc mMultiRtc;
    private HHOverHearer mHearerInfo;
    private long mFromAccount;
    private DoctorDetailDC mDoctorDC;
    private RoomMembers mRoomMembers = new RoomMembers();
    private OnMultiVideoListener mMultiVideoListener;
    /**
     * Set when a member other than the doctor leaves; saved with the instance so a restored screen
     * can show the hearer as offline.
     */
    private boolean mHearerIsLeave = false;

    /**
     * OTHER_CLIENT commands are matched by signalling channel id, the rest by order id; only
     * TRANSFER, CANCEL and BUSY act, and any other state is ignored.
     */
    private OnMultiChatController mController = command -> {
        if (command.state == OnMultiChatController.State.OTHER_CLIENT){
            if (sameSignallingChannelId(command.signallingChannelId)){
                Logger.e("find in same channel,do close");
                otherClient();
            }
        }else{
            if (isSameOrder(command.orderId)) {
                switch (command.state){
                    case TRANSFER://需要orderId
                        doTransfer(command);
                        break;
                    case CANCEL:
                        cancelCommand();
                        break;
                    case BUSY:
                        // With the doctor already present, a busy reply can only come from the
                        // hearer, so just the hearer view goes offline and the call goes on;
                        // otherwise the whole call is treated as busy.
                        if (doctorIsInRoom()){
                            doHearerBusy();
                        }else{
                            busy();
                        }
                        break;
                }
            }
        }
    };

    public MultiViewModel(Context context, MultiRtc multiRtc) {
        super(context);
        mMultiRtc = multiRtc;
        mMultiRtc.addMultiRtcListener(this);
        addRTC(mMultiRtc);
    }

    public void addMultiVideoListener(OnMultiVideoListener listener){
        mMultiVideoListener = listener;
    }

    @Override
    public void addObserver(boolean add) {
        super.addObserver(add);
        // Registering and unregistering follows the base observers; without it no signalling
        // commands reach mController.
        SignallingObserver.getInstance(mContext).addController(mController, add);
    }

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        // A null bundle leaves MultiRtc without bound data.
        if (bundle == null) return;
        Serializable data = bundle.getSerializable(MultiVideo.KEY_HEARER);
        // The hearer uuid goes first, then the doctor's, each only when known; hearer 11 and
        // doctor 22 give [11, 22].
        List<Long> uuids = new ArrayList<>();
        if (data instanceof HHOverHearer){
            mHearerInfo = (HHOverHearer) data;
            mFromAccount = mHearerInfo.uuid;
            uuids.add(mHearerInfo.uuid);
        }
        if (getDoctorInfo() != null) {
            uuids.add(getDoctorInfo().login.uuid);
        }
        MultiRtc.MultiRtcData multiRtcData = new MultiRtc.MultiRtcData(isCaller,uuids);
        multiRtcData.mFromAccount = mFromAccount;
        //save request id in callee
        if (mHearerInfo != null && !isCaller) {
            multiRtcData.mSignallingRequestId = mHearerInfo.requestId;
            multiRtcData.mChannelId = mHearerInfo.signallingChannelId;
        }
        mMultiRtc.bindData(multiRtcData);
    }

    @Override
    public ChatViewModel getChatVM() {
        ChatViewModel vm = super.getChatVM();
        // Every chat view model handed out is marked as a multi call.
        vm.setIsMultiCall();
        return vm;
    }

    private void doTransfer(OnMultiChatController.Command command){
        getChatVM().receiverMultiTransfer(command.doctorUuid);
        // Only the caller side sends the transfer confirmation.
        if (isCaller && mMultiRtc != null){
            mMultiRtc.createSignalling().sendConfirm(command.orderId,command.signallingChannelId, command.fromAccount);
        }
    }

    //开始transfer 联网
    @Override
    public void onStartTransfer(){
        getChatVM().doTransferNet();
    }

    @Override
    public void onReCall(HHDoctorInfo info, String orderId) {
        try{
            //其一 需要重新呼叫
            //0 删除状态
            if (mMultiRtc != null){
                // This uses the current doctor's uuid, so it must run before updateDoctorInfo
                // replaces the doctor.
                mMultiRtc.removeCurrentDoctorState(getDoctorInfo().login.uuid);
            }
            //1 修改信息
            info.serviceTypeStatus = "quanke";
            updateDoctorInfo(info);
            //2 回收call
            releaseCallVM();
            //3 update UI
            if (mVideoListener != null){
                mVideoListener.onShowRemote(false);
                mVideoListener.onUpdateCallUI();
            }
            // The caller always re-invites; a callee re-invites only once the hearer has left,
            // taking over the caller role, and both callee cases then show the waiting-doctor UI.
            if (isCaller){
                transferCall();
            }else{
                if (overHearerIsLeaved()){
                    Logger.e(" now transfer by invited user");
                    transferCall();
                }
                onUpdateWaitDoctor();
            }
        }catch (Exception e){
            Logger.e(e.getMessage());
        }
    }

    private void transferCall(){
        // From here on this side acts as caller, and the invite goes to the doctor set by
        // updateDoctorInfo.
        if (!isCaller) isCaller =true;

        //重走开始流程
        if (mMultiRtc != null){
            mMultiRtc.changeCaller();
            mMultiRtc.createSignalling().doInviteUser(getDoctorInfo().login.uuid);
        }
        getCallVM().updateTips(mContext.getString(R.string.hh_av_waiting_accept));
    }

    private boolean isSameOrder(String orderId){
        return TextUtils.equals(getOrderId(), orderId);
    }

    private boolean sameSignallingChannelId(String chanId){
        return TextUtils.equals(chanId, mMultiRtc.createSignalling().getChannelId());
    }

    private void otherClient(){
        mTips.errorTips(mContext,R.string.hh_av_other_platform);
        if (mMultiRtc != null){
            VideoSetting.close();
            // The room is left using the order id as its name.
            AVChatManagerLite.getInstance().leaveRoom2(getOrderId(),null);
            doFinishVideo();
        }
    }

    private void doCancelCommand(){
        VideoSetting.close();
        AVChatManagerLite.getInstance().leaveRoom2(getOrderId(),null);
        doFinishVideo();
    }

    private void cancelCommand(){
        cancelTips();
        doCancelCommand();
    }

    private void cancelTips(){
        mTips.errorTips(mContext,mContext.getString(R.string.hh_multi_cancel_tips,getHearerName()));
    }

    /**
     * Never returns null: no hearer or a blank name both give an empty string.
     */
    private String getHearerName(){
        String name = "";
        if (mHearerInfo != null){
            name = mHearerInfo.name;
            if (TextUtils.isEmpty(name))name = "";
        }
        return name;
    }

    private void busy(){
        mTips.errorTips(mContext,R.string.hh_av_calling_busy);
        if (mMultiRtc != null){
            mMultiRtc.doBusy();
        }
    }

    private void doHearerBusy(){
        String name = getHearerName();
        if (mMultiVideoListener != null){
            OverHearerView view = mMultiVideoListener.getHearerView();
            if (view != null){
                view.offLine(mContext.getString(R.string.hh_multi_hearer_state_title_busy,name));
            }
        }
        mTips.errorTips(mContext,mContext.getString(R.string.hh_multi_hearer_state_title_busy_tips,name));
    }

    /**
     * Membership is keyed by the uuid's decimal string, the same form onJoin receives.
     */
    private boolean doctorIsInRoom(){
        HHDoctorInfo info = getDoctorInfo();
        if (info == null || info.login == null) return false;
        return mRoomMembers.find(String.valueOf(info.login.uuid));
    }

    @Override
    public void onJoin(String uuid) {
        mRoomMembers.join(uuid);
    }

    @Override
    public void onLeave(String uuid) {
        mRoomMembers.leave(uuid);
        //如果是医生
        if (isDoctor(uuid)){
            doctorLeave();
        }else{
            mHearerIsLeave = true;
            //旁听人员
            if (doctorIsInRoom()){
                mTips.successTips(mContext,mContext.getString(R.string.hh_multi_hearer_state_title_leave_tips,getHearerName()));
                //离线状态画面
                if (mMultiVideoListener != null ){
                    if (mMultiVideoListener.getHearerView() != null){
                        mMultiVideoListener.getHearerView().offLine(mContext.getString(R.string.hh_multi_hearer_state_title_leave,getHearerName()));
                    }
                }
            }else{
                userLeave();
            }
        }
    }

    @Override
    public void onUpdateDoctor(String uuid) {
        try{
            if (getDoctorInfo() == null || getDoctorInfo().login == null) return;
            // A non-numeric uuid throws NumberFormatException, which is caught and logged below
            // before any fetch.
            getDoctorInfo().login.uuid = Long.parseLong(uuid);
            //从网络获取doctor信息
            getDoctorFromNet();
        }catch (Exception e){
            Logger.e(e.getMessage());
        }
    }

    @Override
    public void onHeaderJoined(String userId) {
        if (mMultiVideoListener != null && mMultiVideoListener.getHearerView() != null) {
            mMultiVideoListener.getHearerView().showRender(userId);
        }
    }

    @Override
    public void onReportSpeaker(Map<String, Integer> volumes, int mixVolume) {
        if (volumes == null) return;
        try{
            // Self level updates only while the self view is visible, and hearer level only while
            // the hearer view is in audio mode.
            OverHearerView seleView = mMultiVideoListener.getSelfHearerView();
            //ui相应 本地声音音量
            if (seleView != null ){
                if (seleView.getVisibility() == View.VISIBLE){
                    seleView.updateAudioLevel(getSelfVolume(volumes));
                }
            }
            OverHearerView view = mMultiVideoListener.getHearerView();
            //如果是旁听
            if (view != null){
                if (view.isInAudio()) {
                    view.updateAudioLevel(getHearerVolume(volumes));
                }
            }
        }catch(Exception e){
            Logger.e(e.getMessage());
        }
    }

    @Override
    public void onSwitchVideo(String uuid, boolean isOpen) {
        try {
            OverHearerView hearerView = mMultiVideoListener.getHearerView();
            //如果是旁听
            if (!isSelf(uuid)) {
                if (hearerView.isInAudio()) {
                    hearerView.setState(OverHearerView.State.SHOW);
                }
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    @Override
    public void onSwitchAudio(String uuid) {
        try {
            OverHearerView hearerView = mMultiVideoListener.getHearerView();
            hearerView.changeAudio();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    @Override
    public void onUpdateWaitDoctor() {
        CallViewModel callVM = getCallVM();
        if (callVM instanceof DoctorCallViewModel) {
            DoctorCallViewModel docCVM = (DoctorCallViewModel) callVM;
            docCVM.updateWhenMulti();
            // Cancel pressed while waiting for the doctor is handed to MultiRtc.
            docCVM.addMultiCancelClick(c -> {
                doCancelWhenWaitDoctor();
            });
        }
    }

    private void doCancelWhenWaitDoctor(){
        if (mMultiRtc != null){
            mMultiRtc.cancelWhenWaitDoctor();
        }
    }

    private boolean isDoctor(String uuid){
        HHDoctorInfo info = getDoctorInfo();
        if (info == null || info.login == null) return false;
        return TextUtils.equals(uuid,String.valueOf(info.login.uuid));
    }

    //如果是doctor 退出
    private void doctorLeave(){
        //正在做transfer
        if (getChatVM().isDoTransfer()) return;
        mTips.successTips(mContext, mContext.getString(R.string.hh_av_broke));
        onHangUpClick();
    }

    @Override
    public void onHangUpClick() {
        // The hearer is told to cancel only while it has neither joined nor left, meaning its
        // invitation is still open.
        if (!hearerHandIn()) {
            doNotifyHearerCancel();
        }
        super.onHangUpClick();
    }

    //如果是用户leave：caller 通知医生取消，hearer 直接取消
    private void userLeave(){
        // The caller shows the cancel tip and tells the doctor to cancel; a callee ends its own
        // call.
        if (isCaller){
            cancelTips();
            mMultiRtc.notifyDoctorCancel();
        }else{
            cancelCommand();
        }
    }

    private boolean hearerHandIn(){
        // Stays true after the hearer has joined, even once it leaves again.
        return overHearerIsInRoom() || overHearerIsLeaved();
    }

    private boolean overHearerIsInRoom(){
        if (mHearerInfo == null) return false;
        return mRoomMembers.find(String.valueOf(mHearerInfo.uuid));
    }

    private boolean overHearerIsLeaved(){
        if (mHearerInfo == null) return false;
        return mRoomMembers.isLeaved(String.valueOf(mHearerInfo.uuid));
    }

    private void hangUpAndNotifyCancel(){
        doNotifyHearerCancel();
        // onHangUpClick may send the same notify again when the hearer has not joined.
        onHangUpClick();
    }

    private void doNotifyHearerCancel(){
        // Only the caller side notifies, and only when a hearer is known.
        if (isCaller) {
            if (mHearerInfo != null) {
                mMultiRtc.createSignalling().notifyCancel(mHearerInfo.uuid);
            }
        }
    }

    //从网络获取医生 并且刷新
    private void getDoctorFromNet(){
        HHDoctorInfo info = getDoctorInfo();
        // Fetches details for the uuid set in onUpdateDoctor; the UI refreshes only on success.
        createDoctorDC().simpleDetail(info.login.uuid, getOrderId(), (ok, message) -> {
            if (ok){
                notifyUIUpdate();
            }
        });
    }

    //更新界面
    private void notifyUIUpdate(){
        try{
            // mData is filled by simpleDetail on the same shared DoctorDetailDC.
            if (createDoctorDC().mData != null){
                updateDoctorInfo(createDoctorDC().mData);
            }
        }catch (Exception e){
            Logger.e(e.getMessage());
        }
    }

    private DoctorDetailDC createDoctorDC(){
        if (mDoctorDC == null){
            mDoctorDC = new DoctorDetailDC(mContext);
        }
        return mDoctorDC;
    }

    //获取自己
    private AudioView.Level getSelfVolume(Map<String,Integer> volumes){
        if (volumes == null) return AudioView.Level.MIN;
        // Volumes are keyed by uuid strings; a missing entry gives MIN.
        String selfId = Caches.getUUID(mContext);
        Integer volume = volumes.get(selfId);
        if (volume != null) {
            return VolumeUtils.getLevel(volume);
        } else {
            return AudioView.Level.MIN;
        }
    }

    //获取旁听
    private AudioView.Level getHearerVolume(Map<String,Integer> volumes){
        if (mHearerInfo == null || volumes == null){
            return AudioView.Level.MIN;
        }
        Integer volume = volumes.get(String.valueOf(mHearerInfo.uuid));
        if (volume != null){
            return VolumeUtils.getLevel(volume);
        }else{
            return AudioView.Level.MIN;
        }
    }

    private boolean isSelf(String uuid){
        return TextUtils.equals(uuid,Caches.getUUID(mContext));
    }

    @Override
    public void release() {
        super.release();
        // Once cleared, the UI callbacks either skip the views or end in their catch blocks.
        mMultiVideoListener = null;
    }

    @Override
    public void saveInstance(Bundle outState) {
        super.saveInstance(outState);
        // Always saved, since resumeBundle reads it back unconditionally.
        outState.putSerializable(MultiVideo.ROOM_MEMBERS,mRoomMembers);
        if (mHearerInfo != null){
            outState.putSerializable(MultiVideo.KEY_HEARER,mHearerInfo);
        }
        if (mMultiRtc != null){
            RoomInfo info = RoomInfo.create(mMultiRtc.createSignalling().getChannelId(),mMultiRtc.getChatId());
            outState.putSerializable(MultiVideo.CHAT_ROOM_INFO,info);
        }
        outState.putBoolean(MultiVideo.HEARER_IS_LEAVE,mHearerIsLeave);
    }

    @Override
    public void resumeBundle(Bundle saveBundle) {
        super.resumeBundle(saveBundle);
        Serializable serializable = saveBundle.getSerializable(MultiVideo.CHAT_ROOM_INFO);
        // init rebuilds the MultiRtc binding from the saved hearer; the saved chat and channel ids
        // are applied to the signalling after it.
        init(saveBundle);
        if (serializable instanceof RoomInfo){
            RoomInfo info = (RoomInfo) serializable;
            if (mMultiRtc != null){
                mMultiRtc.createSignalling().setChatId(info.mRoomChatId);
                mMultiRtc.createSignalling().sendChannelId(info.mSignallingChannelId);
            }
        }
        mHearerIsLeave = saveBundle.getBoolean(MultiVideo.HEARER_IS_LEAVE);
        // Replaces the fresh tracker with the saved membership, so doResumeFromCache sees who was
        // in the room.
        mRoomMembers = (RoomMembers) saveBundle.getSerializable(MultiVideo.ROOM_MEMBERS);
    }

    @Override
    public void doResumeFromCache() {
        try{
            if (mMultiRtc != null && mMultiRtc.getRender() != null ){
                mMultiRtc.getRender().showLocal();
            }
            // The UI is replayed in order: local view, doctor accepted and remote shown, hearer
            // render, then the offline state; any error is only logged.
            if (doctorIsInRoom()){
                onAccept();
                mMultiRtc.getRender().showRemote(String.valueOf(getDoctorInfo().login.uuid));
                onLoadRemote();
            }
            if (overHearerIsInRoom()){
                if (mMultiVideoListener != null){
                    mMultiVideoListener.getHearerView().showRender(String.valueOf(mHearerInfo.uuid));
                }
            }
            if (mHearerIsLeave){
                if (mMultiVideoListener != null){
                    mMultiVideoListener.getHearerView().offLine(mContext.getString(R.string.hh_multi_hearer_state_title_leave,getHearerName()));
                }
            }
        }catch (Exception e){
            Logger.e("doResumeFromCache error:"+e.getMessage());
        }
    }

    @Override
    public void onConnect() {
        Log.sendLog(mContext,getOrderId(),"channel_connect",null);
    }

    @Override
    public void onAccept() {
        super.onAccept();
        // Accepting also starts the chat timer.
        doStartChatTimer();
    }

    /**
     * Supplies the hearer views; either may be null.
     */
    public interface OnMultiVideoListener{
        //获取旁听画面
        OverHearerView getHearerView();
        //获取自己的旁听窗口
        OverHearerView getSelfHearerView();
    }
}
