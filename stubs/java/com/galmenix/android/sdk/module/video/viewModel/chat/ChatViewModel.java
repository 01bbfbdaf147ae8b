// Stand-in for the video-doctor SDK's in-call model (the real SDK is not served): the talk time, hang-up, camera
// and flash, a doctor's transfer of the order, and the uploaded records.
package com.galmenix.android.sdk.module.video.viewModel.chat;

import android.content.Context;

import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;
import com.galmenix.android.sdk.module.medicRecord.Records;
import com.galmenix.android.sdk.module.video.data.DoctorDetailDC;
import com.galmenix.android.sdk.module.video.viewModel.VideoViewModel;

import java.util.Locale;

public class ChatViewModel {
    private final Context mContext;
    private final VideoViewModel mVideoVM;
    private boolean mMultiCall;
    private boolean mDoTransfer;
    private String mTransferDoctorUuid;
    private Records mRecords;
    private OnTimeListener mOnTime;

    public ChatViewModel(Context context, VideoViewModel videoVM) {
        mContext = context;
        mVideoVM = videoVM;
    }

    public void setIsMultiCall() {
        mMultiCall = true;
    }

    public boolean isMultiCall() {
        return mMultiCall;
    }

    /** The doctor hands the order to another doctor: held from here until the new doctor accepts. */
    public void receiverMultiTransfer(String doctorUuid) {
        mDoTransfer = true;
        mTransferDoctorUuid = doctorUuid;
        mVideoVM.onStartTransfer();
    }

    /** Looks the new doctor up and calls again; an unknown doctor ends the transfer. */
    public void doTransferNet() {
        long uuid;
        try {
            uuid = Long.parseLong(mTransferDoctorUuid);
        } catch (NumberFormatException e) {
            mDoTransfer = false;
            return;
        }
        final DoctorDetailDC dc = new DoctorDetailDC(mContext);
        dc.simpleDetail(uuid, mVideoVM.getOrderId(), (ok, message) -> {
            if (ok && dc.mData != null) {
                mVideoVM.onReCall(dc.mData, mVideoVM.getOrderId());
            } else {
                mDoTransfer = false;
            }
        });
    }

    public boolean isDoTransfer() {
        return mDoTransfer;
    }

    public void transferDone() {
        mDoTransfer = false;
    }

    public void bindUploadInfo(Records records) {
        mRecords = records;
    }

    public void onHangUpClick() {
        mVideoVM.onHangUpClick();
    }

    public boolean switchCamera() {
        return mVideoVM.switchCamera();
    }

    public boolean openFlash(boolean open) {
        return mVideoVM.openFlash(open);
    }

    /** The doctor's certificate page, or null without a doctor. */
    public String getCertificateUrl() {
        HHDoctorInfo doctor = mVideoVM.getDoctorInfo();
        if (doctor == null || doctor.login == null) return null;
        return HHConfig.H5_HOST + "/doctor/certificate?uuid=" + doctor.login.uuid;
    }

    public void setOnTime(OnTimeListener onTime) {
        mOnTime = onTime;
    }

    public void updateTime(long seconds) {
        if (mOnTime != null) mOnTime.onTime(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    public interface OnTimeListener {
        void onTime(String text);
    }
}
