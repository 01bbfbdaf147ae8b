// Stand-in for the video-doctor SDK's RTC listener (the real SDK is not served): what an RTC reports.
package com.galmenix.android.sdk.module.video.rtc;

import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;

public interface OnRtcListener {
    void onCallSuccess(String chatId);

    void onCancel(String reason);

    void onFail(int code);

    void onForceFinish();

    void onFinish(String reason);

    void onAccept();

    void onConnect();

    void onLoadRemote();

    void onShowBadNet(boolean bad);

    void showAudioError();

    String getOrderId();

    HHDoctorInfo getDoctorInfo();

    boolean isTransfer();
}
