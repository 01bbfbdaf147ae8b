// Stand-in for the video-doctor SDK's calling-screen model (the real SDK is not served): who is called, the tip,
// and the accept and hang-up actions.
package com.galmenix.android.sdk.module.video.viewModel.calling;

import android.content.Context;
import android.view.View;

import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;
import com.galmenix.android.sdk.module.video.viewModel.VideoViewModel;

public class CallViewModel {
    protected final Context mContext;
    protected final VideoViewModel mVideoVM;
    private String mTips = "";
    private Runnable mOnChange;

    public CallViewModel(Context context, VideoViewModel videoVM) {
        mContext = context;
        mVideoVM = videoVM;
    }

    /** The bound view redraws on each change. */
    public void setOnChange(Runnable onChange) {
        mOnChange = onChange;
    }

    public void updateTips(String tips) {
        mTips = tips;
        changed();
    }

    public String getTips() {
        return mTips;
    }

    public String getDoctorName() {
        HHDoctorInfo doctor = mVideoVM.getDoctorInfo();
        return doctor == null || doctor.name == null ? "" : doctor.name;
    }

    /** Only the invited side accepts. */
    public boolean canAccept() {
        return !mVideoVM.isCaller();
    }

    public void onAcceptClick() {
        mVideoVM.doAccept();
    }

    public void onHangUpClick(View view) {
        mVideoVM.onHangUpClick();
    }

    protected void changed() {
        if (mOnChange != null) mOnChange.run();
    }
}
