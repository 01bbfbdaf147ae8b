// Stand-in for the video-doctor SDK's consultation type (the real SDK is not served).
package com.galmenix.android.sdk.module.call;

public enum CallType {
    VIDEO("video");

    private final String mCode;

    CallType(String code) {
        mCode = code;
    }

    public String getCode() {
        return mCode;
    }
}
