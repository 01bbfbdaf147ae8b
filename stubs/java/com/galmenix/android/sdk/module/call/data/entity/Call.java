// Stand-in for the video-doctor SDK's order as the dispatch service answers it (the real service is not served).
package com.galmenix.android.sdk.module.call.data.entity;

public class Call {
    public String orderId;
    public HHDoctorInfo doctor;
    public long realPatientUuid;
    /** When the order was made, in ms. */
    public long createTime;
}
