// Stand-in for the SDK's multi-party order as the order service answers it: who called, which doctor, when.
package com.galmenix.android.sdk.video.multi.entity;

import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;

public class MultiOrderInfo {
    /** An invite is answered within this time after the order was made, or not at all. */
    public static final long TIMEOUT_MS = 60 * 1000L;

    public CallUser callUser;
    public HHDoctorInfo doctor;
    /** When the order was made, in ms. */
    public long createTime;

    public boolean isTimeout() {
        return System.currentTimeMillis() - createTime > TIMEOUT_MS;
    }

    public static class CallUser {
        public String name;
        public String photourl;
    }
}
