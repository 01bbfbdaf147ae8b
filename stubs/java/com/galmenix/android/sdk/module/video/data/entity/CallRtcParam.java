// Stand-in for the video-doctor SDK's call request to the RTC (the real SDK is not served).
package com.galmenix.android.sdk.module.video.data.entity;

public class CallRtcParam {
    public String orderId;
    /** The callee's account id. */
    public long uuid;
}
