// Stand-in for the video-doctor SDK's sign-in listener (the real SDK is not served).
package com.galmenix.android.sdk.listener;

public interface HHLoginListener {
    void onSuccess();

    void onError(String tips);
}
