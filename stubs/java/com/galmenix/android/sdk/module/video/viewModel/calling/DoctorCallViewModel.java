// Stand-in for the video-doctor SDK's calling-screen model of an invited side (the real SDK is not served): after
// accepting a multi-party call it waits for the doctor, with its own cancel.
package com.galmenix.android.sdk.module.video.viewModel.calling;

import android.content.Context;
import android.view.View;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.video.viewModel.VideoViewModel;

public class DoctorCallViewModel extends CallViewModel {
    private boolean mWaitDoctor;
    private View.OnClickListener mMultiCancel;

    public DoctorCallViewModel(Context context, VideoViewModel videoVM) {
        super(context, videoVM);
    }

    /** Accepted and in the room: waiting for the doctor to come in. */
    public void updateWhenMulti() {
        mWaitDoctor = true;
        updateTips(mContext.getString(R.string.hh_call_wait_doctor));
    }

    public void addMultiCancelClick(View.OnClickListener cancel) {
        mMultiCancel = cancel;
        changed();
    }

    @Override
    public boolean canAccept() {
        return !mWaitDoctor && super.canAccept();
    }

    @Override
    public void onHangUpClick(View view) {
        if (mMultiCancel != null) {
            mMultiCancel.onClick(view);
        } else {
            super.onHangUpClick(view);
        }
    }
}
