// Stand-in for the video-doctor SDK's RTC contract (the real SDK is not served): what a call engine does for VideoViewModel.
package com.galmenix.android.sdk.module.video.rtc;

import android.os.Bundle;

import com.galmenix.android.sdk.module.video.data.entity.CallRtcParam;

public interface RTC {
    void doCall(CallRtcParam param);

    void doCancel();

    void setListener(OnRtcListener listener);

    void doAccept();

    void doRefuse();

    void waitAccept();

    void initRTCConfig();

    Render getRender();

    void addObserver(boolean register);

    long getChatId();

    boolean openFlash(boolean open);

    boolean switchCamera();

    void doHangup();

    void onBindChatId(long chatId);

    void doPlayRing(boolean play);

    void switch2Audio();

    void switch2Video();

    void release();

    void saveBundle(Bundle outState);

    void resumeBundle(Bundle bundle);
}
