// Stand-in for the video-doctor SDK's call listener (the real SDK is not served): the call's stages, as the app hears them.
package com.galmenix.android.sdk.listener;

public interface HHCallListener {
    void onStart(String orderId);

    void onCalling();

    void onInTheCall();

    void onCallSuccess();

    void onLineUp();

    void onLineUpTimeout();

    void onCancel();

    void onFinish();

    void onFail(int code);
}
