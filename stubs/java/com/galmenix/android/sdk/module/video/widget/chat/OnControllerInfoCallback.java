// Stand-in for the video-doctor SDK's controller info provider (the real SDK is not served).
package com.galmenix.android.sdk.module.video.widget.chat;

public interface OnControllerInfoCallback {
    /** The doctor's certificate page, or null. */
    String getCertificateUrl();
}
