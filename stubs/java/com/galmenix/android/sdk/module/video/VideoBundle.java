// Stand-in for the video-doctor SDK's call-screen input (the real SDK is not served): what VideoViewModel.init reads.
package com.galmenix.android.sdk.module.video;

import android.os.Bundle;

import com.galmenix.android.sdk.module.call.data.entity.Call;
import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;

public class VideoBundle {
    public static final String KEY_ORDER_ID = "hh.video.order_id";
    public static final String KEY_DOCTOR = "hh.video.doctor";
    public static final String KEY_CALLER = "hh.video.caller";
    /** How the callee was reached (1: an invite). */
    public static final String KEY_FROM = "hh.video.from";

    /** This side calls the order's doctor. */
    public static Bundle createBundle(Call call) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ORDER_ID, call.orderId);
        bundle.putSerializable(KEY_DOCTOR, call.doctor);
        bundle.putBoolean(KEY_CALLER, true);
        return bundle;
    }

    /** This side was invited to the order. */
    public static Bundle createBundle(String orderId, HHDoctorInfo doctor, int from) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ORDER_ID, orderId);
        bundle.putSerializable(KEY_DOCTOR, doctor);
        bundle.putBoolean(KEY_CALLER, false);
        bundle.putInt(KEY_FROM, from);
        return bundle;
    }
}
