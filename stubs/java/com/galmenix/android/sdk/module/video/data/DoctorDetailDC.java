// Stand-in for the SDK's doctor lookup on the remote service: it answers from the doctors the stand-in HHCall holds.
package com.galmenix.android.sdk.module.video.data;

import android.content.Context;

import com.galmenix.android.sdk.module.call.HHCall;
import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;

public class DoctorDetailDC {
    /** The result of the latest lookup; null after a lookup that found nothing. */
    public HHDoctorInfo mData;

    public DoctorDetailDC(Context context) {
    }

    public void simpleDetail(long doctorUuid, String orderId, DCCallback callback) {
        mData = HHCall.getDoctor(doctorUuid);
        if (mData == null) {
            callback.onResult(false, "doctor not found: " + doctorUuid + " (order " + orderId + ")");
        } else {
            callback.onResult(true, "ok");
        }
    }
}
